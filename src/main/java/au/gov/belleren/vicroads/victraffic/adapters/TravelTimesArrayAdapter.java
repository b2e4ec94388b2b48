/*
 * Binds TravelTime items into ListView rows and lets one row at a time expand to show its route
 * segments and their split times. Each row shows a name, direction, time, status icon and a save
 * toggle backed by SavedItemService. selectedPosition holds the expanded position. A row click
 * builds the segment tables, collapses the earlier expanded row if it is on screen, and flips its
 * own panel. getView resets every bound view to collapsed, then replays the click for the selected
 * position, so the expansion survives view recycling.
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.TravelTime;
import au.gov.belleren.vicroads.victraffic.models.TravelTimeSegment;
import au.gov.belleren.vicroads.victraffic.services.SavedItemService;

public class TravelTimesArrayAdapter extends ArrayAdapter<TravelTime> {
    private Context context;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded. The row click listener
     * writes it, and getView reads it to reopen that row when it is bound again.
     */
    private int selectedPosition;

    public TravelTimesArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.selectedPosition = -1;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {

        // Child views are looked up only when a view is first inflated. The holder saved as the
        // tag lets every later bind of a recycled view skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_travel_times, parent, false);

            final TravelTimeViewHolder viewHolder = new TravelTimeViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.nameText);
            viewHolder.directionText = convertView.findViewById(R.id.directionText);
            viewHolder.statusIcon = convertView.findViewById(R.id.statusIcon);
            viewHolder.timeText = convertView.findViewById(R.id.timeText);
            viewHolder.expandedLabel = convertView.findViewById(R.id.expandedLabel);
            viewHolder.updatedDateText = convertView.findViewById(R.id.updatedDateText);
            viewHolder.saveButton = convertView.findViewById(R.id.saveButton);
            viewHolder.detailsPanel = convertView.findViewById(R.id.detailsPanel);
            viewHolder.segmentsTable = convertView.findViewById(R.id.segmentsTable);
            viewHolder.segmentTimesTable = convertView.findViewById(R.id.segmentTimesTable);

            convertView.setTag(viewHolder);
        }

        final TravelTime travelTime = getItem(position);

        final TravelTimeViewHolder holder = (TravelTimeViewHolder) convertView.getTag();
        holder.nameText.setText(travelTime.getName());
        holder.directionText.setText(travelTime.getDirectionText());
        // A time of "0" is shown as "NA", and any other string is shown as received. getTime()
        // must not return null here, because equals is called on it.
        if (travelTime.getTime().equals("0")) {
            holder.timeText.setText("NA");
        } else {
            holder.timeText.setText(travelTime.getTime());
        }
        holder.statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), travelTime.getTravelTimeStatusResource(), null));
        holder.updatedDateText.setText(travelTime.getUpdatedDate());
        // Every bind starts collapsed because a recycled view may still carry the expanded state
        // of the row it showed before. The expanded row is opened again below, refilling its
        // tables.
        holder.detailsPanel.setVisibility(View.GONE);
        holder.updatedDateText.setVisibility(View.GONE);
        holder.expandedLabel.setVisibility(View.GONE);

        // Cleared so a recycled row doesn't keep another travel time's segments. They are rebuilt
        // when the row is opened.
        holder.segmentsTable.removeAllViews();
        holder.segmentTimesTable.removeAllViews();

        // Checked on every bind, because a recycled button may still show the saved state of
        // another travel time.
        holder.saveButton.setSelected(SavedItemService.itemExists(context, travelTime));

        // The listener is replaced on each bind so that it acts on this row's travel time. A saved
        // item is removed, and an unsaved one is added and confirmed with a toast.
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SavedItemService.itemExists(context, travelTime)) {
                    SavedItemService.removeItem(context, travelTime);
                    holder.saveButton.setSelected(false);
                } else {
                    SavedItemService.addItem(context, travelTime);
                    Toast.makeText(context, "Saved freeway item", Toast.LENGTH_SHORT).show();
                    holder.saveButton.setSelected(true);
                }
            }
        });

        // Shared by real taps and by the replay in getView. It fills the tables, collapses any
        // other expanded row, then toggles this row. selectedPosition is computed from the panel's
        // visibility before that visibility is flipped.
        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isHidden = holder.detailsPanel.getVisibility() == View.GONE;
                boolean isEmpty = (holder.segmentsTable.getChildCount() == 0);

                // Tables are built only when the panel is closed and empty. A row collapsed by
                // hideDetails keeps its filled tables, so reopening it only shows them again and
                // adds no duplicate rows.
                if (isHidden && isEmpty) {

                    for (TravelTimeSegment segment : travelTime.getSegments()) {

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        TravelTimeSegment previousSegment = null;

                        // indexOf gives the index of the first segment equal to this one. That
                        // index decides which connector lines show and which segment is treated as
                        // the previous one.
                        int index = travelTime.getSegments().indexOf(segment);

                        if (index != 0) {
                            previousSegment = travelTime.getSegments().get(index - 1);
                        }

                        View segmentRow = inflater.inflate(R.layout.cell_travel_time_segment, parent, false);

                        TextView segmentNameText = segmentRow.findViewById(R.id.segmentNameTextView);
                        segmentNameText.setText(segment.getName());

                        View lineUpper = segmentRow.findViewById(R.id.segmentLineUpper);
                        View lineLower = segmentRow.findViewById(R.id.segmentLineLower);

                        // The first segment has no upper line and the last has no lower line. With
                        // three segments, index 0 shows only the lower line, 1 shows both and 2
                        // shows only the upper. A single segment shows neither.
                        lineUpper.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                        lineLower.setVisibility(index == travelTime.getSegments().size() - 1 ? View.GONE : View.VISIBLE);

                        // The upper line uses the previous segment's drawable, so it matches the
                        // lower line of the row above and the link between two names looks
                        // continuous. A drawable id of 0 keeps the layout's default background.
                        if (previousSegment != null) {
                            if (previousSegment.getSegmentDrawable() != 0) {
                                lineUpper.setBackground(ResourcesCompat.getDrawable(context.getResources(), previousSegment.getSegmentDrawable(), null));
                            }
                        }

                        if (segment.getSegmentDrawable() != 0) {
                            lineLower.setBackground(ResourcesCompat.getDrawable(context.getResources(), segment.getSegmentDrawable(), null));
                        }

                        holder.segmentsTable.addView(segmentRow);

                        // A segment without a time still gets a name row but no time row, so the
                        // two tables can end up with different row counts.
                        if (segment.getTime() == null) {
                            continue;
                        }

                        TableRow timeRow = (TableRow) inflater.inflate(R.layout.cell_travel_time_split, parent, false);
                        TextView timeText = timeRow.findViewById(R.id.segmentTimeTextView);
                        timeText.setText(segment.getTime());

                        holder.segmentTimesTable.addView(timeRow);
                    }
                }

                // Another row was expanded, so it is collapsed if it is on screen. An off-screen
                // row needs nothing, because getView binds every row collapsed.
                if (selectedPosition > -1 && selectedPosition != position) {
                    hideDetails(selectedPosition, parent);
                }

                // If the panel was closed, this row becomes the selection; if it was open, the
                // click closes it and clears the selection to -1. For example, clicking row 3
                // while row 1 is open hides row 1, sets selectedPosition to 3 and opens row 3.
                selectedPosition = (holder.detailsPanel.getVisibility() != View.VISIBLE ? position : -1);

                int visibility = holder.detailsPanel.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;
                holder.detailsPanel.setVisibility(visibility);
                holder.updatedDateText.setVisibility(holder.detailsPanel.getVisibility());
                holder.expandedLabel.setVisibility(holder.detailsPanel.getVisibility());
            }
        };
        convertView.setOnClickListener(rowClick);
        // The bind above left this row collapsed with empty tables, so replaying the click refills
        // and reopens it. Because selectedPosition equals position, hideDetails is not called.
        if (selectedPosition == position) {
            rowClick.onClick(convertView);
        }
        return convertView;
    }

    /**
     * Hides the panel, label and date of the on-screen row showing position. Its tables and
     * selectedPosition are left as they are. parent must be a ListView.
     */
    private void hideDetails(int position, ViewGroup parent) {
        View convertView = getVisibleChild(position, (ListView) parent);

        if (convertView != null) {
            RelativeLayout panel = convertView.findViewById(R.id.detailsPanel);
            TextView label = convertView.findViewById(R.id.expandedLabel);
            TextView date = convertView.findViewById(R.id.updatedDateText);

            panel.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
        }
    }

    /**
     * Maps an adapter position to a child index. If the first visible position is 10 and there are
     * 6 children, positions 10 to 15 are covered: 12 returns child 2, and 16 returns null.
     */
    private View getVisibleChild(int position, ListView parentView) {
        int firstVisiblePosition = parentView.getFirstVisiblePosition();
        int childCount = parentView.getChildCount();
        int lastVisiblePosition = firstVisiblePosition + childCount - 1;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            return parentView.getChildAt(position - firstVisiblePosition);
        } else {
            return null;
        }
    }

    /**
     * Child views of one row, found once and kept as that row's tag.
     */
    private static class TravelTimeViewHolder {
        TextView nameText;
        TextView directionText;
        ImageView statusIcon;
        TextView timeText;
        TextView expandedLabel;
        TextView updatedDateText;
        ImageButton saveButton;
        RelativeLayout detailsPanel;
        TableLayout segmentsTable;
        TableLayout segmentTimesTable;
    }
}
