/*
 * ArrayAdapter that shows traffic cameras in a ListView, with at most one row expanded at a time.
 * selectedPosition records the expanded row, or -1 when no row is expanded. getView derives every
 * row's visibility from selectedPosition, so recycled rows match it. A row click first collapses
 * the previously expanded row, if it is on screen, through hideExtraFields and getViewAtPosition,
 * and then toggles the clicked row. Images load through Picasso only after setLoadImages(true). A
 * favourite button adds a camera to SavedItemService or removes it.
 */
package au.gov.belleren.vicroads.victraffic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.Camera;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CamerasArrayAdapter extends ArrayAdapter<Camera> {

    /**
     * While this is false, getView starts no Picasso loads, so the image views keep whatever
     * drawable they already hold.
     */
    private boolean loadImages  = false;

    /**
     * Used for the inflater, SavedItemService calls and the save Toast.
     */
    private Context context;

    /**
     * The position of the expanded row, or -1 when no row is expanded.
     */
    private int selectedPosition;

    public CamerasArrayAdapter(Context context, int  resource)  {
        super(context, resource);
        loadImages  = false;
        this.context = context;
        selectedPosition = -1;
    }

    /**
     * Caches each row's child views once, when the row is inflated, and is stored as the row's
     * tag.
     */
    private static class CameraViewHolder {
        TextView description;
        TextView title;
        TextView updatedDate;
        ImageView placeholderImage;
        ImageView image;
        ImageButton favoriteButton;
    }

    /**
     * Collapses a row by its adapter position, but only if that row is currently on screen.
     * Off-screen rows are corrected by getView when they are next bound. The parent must be a
     * ListView, or the cast throws.
     */
    private void hideExtraFields(int itemSelected, ViewGroup parent) {
        View prevSelectedItemView = getViewAtPosition(itemSelected,
                (ListView) parent);

        if (prevSelectedItemView != null) {
            ImageView imageView = prevSelectedItemView.findViewById(R.id
                    .image);

            ImageView imagePlaceholderView = prevSelectedItemView
                    .findViewById(R.id.imagePlaceholder);

            TextView titleTextView =(TextView) prevSelectedItemView
                    .findViewById(R.id.textview_title);

            TextView updatedDateTextView =(TextView) prevSelectedItemView
                    .findViewById(R.id.textview_updateddate);

            imageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            updatedDateTextView.setVisibility(View.GONE);
            imagePlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps an adapter position to an on-screen child view.
     */
    private View getViewAtPosition(int position, ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = firstVisiblePosition + listView.getChildCount() - 1;

        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            // This condition means that the desired view is not currently displayed on screen.
            return null;
        }

        // For example, with the first visible position at 10 and 5 children, the last visible
        // position is 14. Position 12 returns child 2, and position 15 returns null.
        return listView.getChildAt(position - firstVisiblePosition);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Get the data item for this position

        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = inflater.inflate(R.layout.cell_traffic_camera, parent, false);
            CameraViewHolder viewHolder = new CameraViewHolder();
            viewHolder.description = (TextView) convertView.findViewById(R.id.textview_description);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textview_title);
            viewHolder.updatedDate = (TextView) convertView.findViewById(R.id.textview_updateddate);
            viewHolder.placeholderImage = (ImageView) convertView.findViewById(R.id.imagePlaceholder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.favoriteButton= convertView.findViewById(R.id.favorite_btn);
            convertView.setTag(viewHolder);
        }

        // Lookup view for data population
        final Camera camera = getItem(position);

        // convertView is either just inflated above or a row recycled from this method, so its tag
        // holds a CameraViewHolder.
        final CameraViewHolder holder = (CameraViewHolder) convertView.getTag();
        holder.description.setText(camera.getDescription());
        holder.updatedDate.setText(camera.getUpdatedDate());

        // These lines recompute visibility from selectedPosition instead of trusting the recycled
        // view, so a reused row never shows another row's expanded state.
        holder.image.setVisibility((selectedPosition == position) ? View.VISIBLE: View.GONE);
        holder.updatedDate.setVisibility((selectedPosition == position) ? View.VISIBLE: View.GONE);
        holder.title.setVisibility((selectedPosition == position) ? View.VISIBLE: View.GONE);
        holder.placeholderImage.setVisibility(selectedPosition != position ? View.VISIBLE: View.GONE);

        if (loadImages) {
            // Both image views load the same URL. MemoryPolicy.NO_CACHE skips Picasso's memory
            // cache lookup, so each bind requests the image again instead of reusing a bitmap
            // already in memory.
            Picasso.get().load(camera.getImageUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.camera_placeholder).into(holder.placeholderImage);
            Picasso.get().load(camera.getImageUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.camera_placeholder).into(holder.image);
        }

        // The button state and its listener are reset on every bind, and the listener captures the
        // current camera, so a recycled row's button acts on its new item.
        holder.favoriteButton.setSelected( SavedItemService.itemExists(context, camera));
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click checks the saved state again rather than reading the button's
                // selected flag.
                if (SavedItemService.itemExists(context, camera)) {
                    SavedItemService.removeItem(context, camera);
                    holder.favoriteButton.setSelected(false);
                }
                else {
                    SavedItemService.addItem(context, camera);
                    Toast.makeText(context, "Saved camera item", Toast.LENGTH_SHORT).show();
                    holder.favoriteButton.setSelected(true);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Collapses the old row only when a different row was expanded. Clicking the
                // expanded row falls through to the toggle below.
                if (selectedPosition > -1 && selectedPosition != position)
                    hideExtraFields(selectedPosition, parent);

                // The new selection is computed before the image visibility is flipped. For
                // example, from -1, clicking row 3 finds the image GONE, so it sets
                // selectedPosition to 3, shows the image, title and date, and hides the
                // placeholder. Clicking row 3 again finds the image VISIBLE and resets
                // selectedPosition to -1.
                selectedPosition = holder.image.getVisibility() == View.VISIBLE ? -1 : position;
                holder.image.setVisibility(holder.image.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                holder.updatedDate.setVisibility((selectedPosition == position) ? View.VISIBLE: View.GONE);
                holder.title.setVisibility((selectedPosition == position) ? View.VISIBLE: View.GONE);
                holder.placeholderImage.setVisibility(holder.image.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Does not rebind any rows, so rows already on screen start loading images only after they are
     * bound again.
     */
    public void setLoadImages(boolean load) {
        loadImages = load;
    }
}
