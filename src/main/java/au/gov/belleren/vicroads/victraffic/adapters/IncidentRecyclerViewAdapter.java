/*
 * RecyclerView adapter that lists incidents as one rounded card. The first row gets a curved-top
 * background, the last row a curved-bottom one, and every other row is white. Each row shows the
 * incident's title, subtitle, extra text and alert icon. A tap passes the bound Incident to the
 * OnIncidentClickListener given to the constructor.
 */
package au.gov.belleren.vicroads.victraffic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.gov.belleren.vicroads.victraffic.R;
import au.gov.belleren.vicroads.victraffic.models.Incident;

import java.util.List;

public class IncidentRecyclerViewAdapter extends RecyclerView.Adapter<IncidentRecyclerViewAdapter.ViewHolder>  {

    /**
     * A raw List; each element is cast to Incident in onBindViewHolder, so any other element type
     * throws a ClassCastException there.
     */
    private List incidents;
    private OnIncidentClickListener clickListener;
    private Context context;

    public IncidentRecyclerViewAdapter(Context context, List incidents, OnIncidentClickListener clickListener) {
        this.incidents      = incidents;
        this.clickListener  = clickListener;
        this.context        = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding depends only on position, so a recycled holder takes every field from its new
        // incident.
        final Incident incident = (Incident) incidents.get(position);

        // Set the background for the incidents
        if (position == 0) {
            // With a single item, position 0 is both first and last; this branch wins, so only the
            // top corners are curved.
            holder.itemView.setBackgroundResource(R.drawable.incident_curved_top_corners_drawable);
        } else if (position == incidents.size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.incident_curved_bottom_corners_drawable);
        } else {
            // Resets the background to white so that a recycled holder that was first or last
            // loses its curved background.
            holder.itemView.setBackgroundResource(R.color.white);
        }

        // Set listview labels
        holder.mIncidentTitle.setText(incident.getTitle());
        holder.mIncidentRoad.setText(incident.getListSubtitle());
        holder.mIncidentType.setText(incident.getListExtra());
        holder.mIncidentIcon.setImageResource(incident.alertTypeImageResource());

        // Replaced on every bind and captures the current incident, so taps always report the
        // incident the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onIncidentClick(incident);
            }
        });
    }

    // Create new views (invoked by the layout manager)
    @Override
    public IncidentRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_incident_list, parent , false);

        // attachToRoot is false because the RecyclerView adds the view itself.
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return incidents .size();
    }

    /**
     * Does not notify the adapter; callers must signal the change so that rows rebind and the
     * count updates.
     */
    public void setIncidents(List incidents) {
        this.incidents = incidents;
    }

    /**
     * View holder for list items
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView mIncidentTitle;
        public TextView mIncidentRoad;
        public TextView mIncidentType;
        public ImageView mIncidentIcon;

        public ViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View.
            view.setTag(getAdapterPosition());
            // onBindViewHolder later replaces this listener on the same itemView.
            view.setOnClickListener(this);
            mIncidentTitle  = (TextView) view.findViewById(R.id.incidentTitle);
            mIncidentRoad   = (TextView) view.findViewById(R.id.incidentRoad);
            mIncidentType   = (TextView) view.findViewById(R.id.incidentType);
            mIncidentIcon   = (ImageView) view.findViewById(R.id.incidentIcon);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Interface that listens for clicks on items in the list view
     */
    public interface OnIncidentClickListener {
        /**
         * Receives the Incident bound to the tapped row at the time it was last bound.
         */
        void onIncidentClick(Incident incident);
    }
}
