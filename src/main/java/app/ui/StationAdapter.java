/*
 * Shows a list of Station objects in a RecyclerView, each row with name, number, routes and
 * distance from the last known location. Callers fill the public items list directly; getItemCount
 * reads its size and onBindViewHolder casts each entry to Station. The click, long-click and popup
 * listeners are static, so every adapter and view holder shares them and one setter call replaces
 * them for all. Each view holder handles clicks and long clicks on its row itself and forwards its
 * position to the matching listener.
 */
package app.ui;

import android.annotation.TargetApi;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Station;

import java.util.ArrayList;
import java.util.List;

public final class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list filled by callers; each entry must be a Station because onBindViewHolder casts
     * without checking, and this class makes no notify calls when it changes.
     */
    public List items = new ArrayList();
    private AppApplication application;

    private static ItemClickListener clickListener;
    private static ItemLongClickListener longClickListener;
    /**
     * Unlike the other two listeners, this one is called without a null check, so it must be set
     * before any popup button is tapped.
     */
    private static ItemPopupListener popupListener;
    // Parity counters: oddCounter stays odd and evenCounter stays even,
    // so the division-by-zero branches below are never taken.
    private static int oddCounter = 1;
    private static int evenCounter = 0;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface ItemPopupListener {
        void onItemPopupClick(View v, int position, int act_id);
    }

    /**
     * The application context must be an AppApplication, or this cast throws.
     */
    public StationAdapter(Context context) {
        application = (AppApplication) context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        int next = evenCounter + 77;
        oddCounter = next % 128;
        int i = -1;
        // Non-Station entries get -1; onCreateViewHolder ignores the view type and always inflates
        // the station layout.
        if (items.get(position) instanceof Station) {
            int step = evenCounter + 41;
            oddCounter = step % 128;
            i = (step % 2 == 0) ? 0 : 1;
        }
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself; attaching it
        // here would add it twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_station, parent, false);
        RecyclerView.ViewHolder holder = new StationViewHolder(v);
        evenCounter = (oddCounter + 65) % 128;
        return holder;
    }

    public static void setClickListener(ItemClickListener listener) {
        int next = evenCounter + 23;
        oddCounter = next % 128;
        if (next % 2 != 0) {
            clickListener = listener;
        } else {
            clickListener = listener;
            int i = 52 / 0;
        }
        evenCounter = (oddCounter + 89) % 128;
    }

    public static void setLongClickListener(ItemLongClickListener listener) {
        int next = evenCounter + 35;
        oddCounter = next % 128;
        int i = 0;
        if (next % 2 == 0) {
            i = 1;
        }
        longClickListener = listener;
        if (i != 0) {
            int i2 = 4 / 0;
        }
        int after = oddCounter + 33;
        evenCounter = after % 128;
        if (after % 2 == 0) {
            return;
        }
        int i3 = 84 / 0;
    }

    public static void setPopupListener(ItemPopupListener listener) {
        evenCounter = (oddCounter + 109) % 128;
        popupListener = listener;
        evenCounter = (oddCounter + 103) % 128;
    }

    @Override
    @TargetApi(21)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if the entry at position is not a Station.
        Station station = (Station) items.get(position);
        StationViewHolder viewHolder = (StationViewHolder) holder;
        viewHolder.nameView.setText(station.name);
        viewHolder.numberView.setText(station.nameNumber);
        viewHolder.routesView.setRoutes(station.routes);
        // Tints the icon with a fixed ARGB color; SRC_ATOP keeps the icon's shape and replaces its
        // color.
        viewHolder.iconView.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
        // The tracker is created lazily on the application, so later binds reuse the same
        // instance.
        if (this.application.locationTracker == null) {
            this.application.locationTracker = new LocationTracker(this.application);
        }
        LocationTracker latitudeHelper = this.application.locationTracker;
        int lat;
        if (latitudeHelper.lastLocation == null) {
            // With no known location, a fixed fallback coordinate in the same millionths-of-degree
            // units is used, so a distance is still shown.
            lat = 46051442;
        } else {
            // Scales degrees to millionths and truncates toward zero, e.g. 12.3456789 becomes
            // 12345678.
            lat = (int) (latitudeHelper.lastLocation.getLatitude() * 1E06);
        }
        if (this.application.locationTracker == null) {
            this.application.locationTracker = new LocationTracker(this.application);
        }
        LocationTracker longitudeHelper = this.application.locationTracker;
        int lng;
        if (longitudeHelper.lastLocation == null) {
            lng = 14506206;
        } else {
            oddCounter = (evenCounter + 45) % 128;
            lng = (int) (longitudeHelper.lastLocation.getLongitude() * 1E06);
            evenCounter = (oddCounter + 25) % 128;
        }
        viewHolder.distanceView.setText(AppUtils.formatDistance(lat, lng, station.latitude, station.longitude));
        // Tags the row with the holder's class object, not with the holder itself.
        holder.itemView.setTag(StationViewHolder.class);
    }

    @Override
    public int getItemCount() {
        evenCounter = (oddCounter + 29) % 128;
        int size = items.size();
        oddCounter = (evenCounter + 107) % 128;
        return size;
    }

    static class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private static int oddCounter = 1;
        private static int evenCounter = 0;
        public TextView nameView;
        public TextView numberView;
        public TextView distanceView;
        public RouteView routesView;
        public ImageView iconView;
        private ImageButton popupButton;

        /**
         * Only onCreateViewHolder builds holders, after inflating the station layout whose ids are
         * looked up here.
         */
        private StationViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.textName);
            this.numberView = (TextView) view.findViewById(R.id.textNumber);
            this.distanceView = (TextView) view.findViewById(R.id.textDistance);
            this.routesView = (RouteView) view.findViewById(R.id.routesView);
            this.iconView = (ImageView) view.findViewById(R.id.iconView);
            this.popupButton = (ImageButton) view.findViewById(R.id.buttonPopup);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            StationViewHolder viewHolder = this;
            this.popupButton.setOnClickListener(new View.OnClickListener() {
                private static int oddCounter = 1;
                private static int evenCounter = 0;

                @Override
                public void onClick(View v) {
                    oddCounter = (evenCounter + 49) % 128;
                    // Popup clicks always report act_id 1 together with the tapped view and the
                    // holder's current position.
                    StationAdapter.popupListener.onItemPopupClick(v, viewHolder.getPosition(), 1);
                    oddCounter = (evenCounter + 77) % 128;
                }
            });
        }

        @Override
        public void onClick(View v) {
            evenCounter = (oddCounter + 63) % 128;
            // Row clicks are dropped while no click listener is set.
            if (clickListener != null) {
                int step = oddCounter + 67;
                evenCounter = step % 128;
                if (step % 2 != 0) {
                    clickListener.onItemClick(getPosition());
                    int i = 76 / 0;
                } else {
                    clickListener.onItemClick(getPosition());
                }
            }
            oddCounter = (evenCounter + 45) % 128;
        }

        @Override
        public boolean onLongClick(View v) {
            evenCounter = (oddCounter + 79) % 128;
            if (longClickListener != null) {
                int step = evenCounter + 69;
                oddCounter = step % 128;
                if (step % 2 == 0) {
                    longClickListener.onItemLongClick(getPosition());
                    ((StationViewHolder) null).hashCode();
                } else {
                    longClickListener.onItemLongClick(getPosition());
                }
                oddCounter = (evenCounter + 5) % 128;
            }
            // Returns true even with no listener set, so the long press is always consumed.
            return true;
        }
    }
}
