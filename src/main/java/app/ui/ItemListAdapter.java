/*
 * Binds one StationArrival to each row: the route number on a ColoredLabelLayout coloured by that
 * number, the route name, and up to three arrival values joined into one line. minutesMode chooses
 * between the minutes fields with a " min" suffix and the clock fields with no suffix. Nothing
 * here notifies the adapter when callers change the public items or minutesMode. Clicks go to one
 * static listener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.StationArrival;

import java.util.ArrayList;

/**
 * The arrivals at a station: a row a route, with its badge, name and the next three arrivals, as
 * clock times or, in minutes mode, as minutes to go.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ArrivalViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Static, so a new set replaces the listener for every adapter instance. It stays held after
     * its screen is gone until null is set.
     */
    private static OnItemClickListener listener;

    public ArrayList<StationArrival> items = new ArrayList<>();
    public boolean minutesMode = false;

    public static void setOnItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    @Override
    public ArrivalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArrivalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrival, parent, false));
    }

    @Override
    public void onBindViewHolder(ArrivalViewHolder holder, int position) {
        StationArrival arrival = items.get(position);
        holder.routeNumber.setText(arrival.routenumber);
        holder.routeNumber.setColor(RouteColorUtils.ColorLookup.getColor(arrival.routenumber));
        holder.routeName.setText(arrival.routename);
        if (minutesMode) {
            holder.arrivals.setText(join(arrival.minutes1, arrival.minutes2, arrival.minutes3, " min"));
        } else {
            holder.arrivals.setText(join(arrival.arrival1, arrival.arrival2, arrival.arrival3, ""));
        }
    }

    private static String join(String first, String second, String third, String unit) {
        StringBuilder text = new StringBuilder();
        for (String value : new String[]{first, second, third}) {
            // Null and empty values are skipped, so gaps close up. For example, in minutes mode
            // "5", "" and "12" give "5 min   12 min".
            if (value != null && !value.isEmpty()) {
                // The three-space separator is added only once text already holds a value, so it
                // never leads the line.
                text.append(text.length() > 0 ? "   " : "").append(value).append(unit);
            }
        }
        return text.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ArrivalViewHolder extends RecyclerView.ViewHolder {
        final ColoredLabelLayout routeNumber;
        final TextView routeName;
        final TextView arrivals;

        ArrivalViewHolder(View view) {
            super(view);
            routeNumber = view.findViewById(R.id.arrival_route_number);
            routeName = view.findViewById(R.id.arrival_route_name);
            arrivals = view.findViewById(R.id.arrival_times);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time and is NO_POSITION (-1) for a row
                        // that is pending removal.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
