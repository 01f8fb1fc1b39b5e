/*
 * Renders history entries in a RecyclerView: each HistoryLine shows its type name, timestamp and
 * point-of-sale name, and its typeId picks an icon and whether an amount appears. Binding is a
 * single switch on typeId, and every branch sets both the amount text and the icon, because
 * recycled rows would otherwise keep the previous entry's values. Row taps go to one static
 * HistoryItemClickListener shared by all instances, which receives the row position.
 */
package app.ui;

import android.annotation.TargetApi;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.HistoryLine;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public, and read directly by getItemCount and onBindViewHolder. It starts as an empty list,
     * and whoever changes it must tell the adapter so the rows are redrawn.
     */
    public List<HistoryLine> lines;
    private static HistoryItemClickListener clickListener;
    /**
     * Held only to load the icon drawables from its resources during binding.
     */
    private Context context;

    @TargetApi(21)
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        HistoryLine line = this.lines.get(position);
        holder.typeView.setText(line.typeName);
        holder.timestampView.setText(line.timestamp);
        holder.posNameView.setText(line.posName);
        switch (line.typeId) {
            case 2:
                holder.amountView.setText("");
                // Newer releases use the getDrawable overload that takes a theme, passed as null
                // here; older ones fall back to the one-argument form. The same split repeats in
                // every branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.check_circle_rgb, null));
                }
                else holder.iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.check_circle_rgb));
                break;
            case 3:
                // The amount is stored in hundredths: 1250 becomes 12.50 and shows as "12.50 €".
                // String.format uses the default locale, so the decimal mark may be a comma
                // instead.
                holder.amountView.setText(String.format("%.2f", line.amount /100.0) + " €");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.parking_rgb, null));
                }
                else {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.parking_rgb));
                }
                break;
            case 4:
                holder.amountView.setText(String.format("%.2f", line.amount /100.0) + " €");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.flag_rgb, null));
                }
                else {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.flag_rgb));
                }
                break;
            case 5:
                // With a station name, show the station and ticket instead of the point of sale
                if (!line.stationName.equals("")) {
                    // This overwrites the type and point-of-sale text set above the switch. The
                    // next bind of a recycled row sets them again before the switch, so the
                    // override never carries over to another entry.
                    holder.typeView.setText("Pla\u010dilo Upark");
                    holder.posNameView.setText(line.stationName + " v " + line.ticketName);
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.clock_rgb, null));
                }
                else holder.iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.clock_rgb));
                holder.amountView.setText(String.format("%.2f", line.amount /100.0) + " €");
                break;
            case 6:
                holder.amountView.setText(String.format("%.2f", line.amount /100.0) + " €");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ticket_rgb, null));
                }
                else holder.iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ticket_rgb));
                break;
            case 7:
                // Ids 2 and 7 clear the amount; ids not listed in the switch clear amount and icon.
                holder.amountView.setText("");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.cancel_rgb, null));
                }
                else holder.iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.cancel_rgb));
                break;
            case 15:
                holder.amountView.setText(String.format("%.2f", line.amount /100.0) + " €");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    holder.iconView.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.topup_rgb, null));
                }
                else holder.iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.topup_rgb));
                break;
            default:
                // Clearing both keeps a recycled row from showing the icon and amount of the entry
                // it last displayed.
                holder.amountView.setText("");
                holder.iconView.setImageDrawable(null);
                break;
        }
        // The entry is stored on the row view as its tag, so handlers holding the view can read
        // the HistoryLine back.
        holder.itemView.setTag(line);
    }

    @Override
    public final int getItemCount() {
        return this.lines.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.history_item, viewGroup, false));
    }

    public HistoryAdapter(Context context) {
        this.lines = new ArrayList<HistoryLine>();
        this.context = context;
    }

    /**
     * Caches the row's five child views once per inflated row, and makes the whole row clickable
     * by acting as its own click listener.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amountView;
        public TextView posNameView;
        public TextView timestampView;
        public TextView typeView;
        public ImageView iconView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.typeView = (TextView) itemView.findViewById(R.id.typeView);
            this.timestampView = (TextView) itemView.findViewById(R.id.timestampView);
            this.amountView = (TextView) itemView.findViewById(R.id.amountView);
            this.posNameView = (TextView) itemView.findViewById(R.id.posNameView);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (HistoryAdapter.clickListener != null) {
                // The position comes from the holder at tap time, so it matches the row's current
                // place in the list rather than the one it was bound at.
                HistoryAdapter.clickListener.onItemClick(getPosition());
            }
        }
    }

    /**
     * Static, so one listener serves every HistoryAdapter, and setting a new one replaces it for
     * all of them.
     */
    public static void setOnItemClickListener(HistoryItemClickListener historyItemClickListener) {
        HistoryAdapter.clickListener = historyItemClickListener;
    }

    public interface HistoryItemClickListener {
        void onItemClick(int position);
    }
}
