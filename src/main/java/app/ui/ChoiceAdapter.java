/*
 * Drives a navigation list with two row kinds: title rows (choice type 0) and icon rows (choice
 * type 1). Each item's type flows through getItemViewType into onCreateViewHolder, which inflates
 * the matching layout, and onBindViewHolder fills it in. Clicking an icon row records its position
 * in selectedPosition, reports the Choice to one listener shared by every adapter instance, then
 * rebinds all rows so only the chosen row is highlighted. Register the listener through
 * setListener; clicks before that only move the highlight.
 */
package app.ui;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;

import java.util.Collections;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is stored by reference, so later changes to it only show
     * after a notify call.
     */
    List<ChoiceModel.Choice> items = Collections.emptyList();
    /**
     * Static, so one listener serves all ChoiceAdapter instances, and setting it again replaces
     * the previous one.
     */
    private static OnItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any click if it is an icon row; a title
     * row at 0 means nothing is highlighted.
     */
    public int selectedPosition = 0;
    private LayoutInflater inflater;
    private Context context;
    private static int lastSeed;
    private static int nextSeed = 1;

    static OnItemClickListener getListener() {
        int i = lastSeed + 87;
        nextSeed = i % 128;
        if (i % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return listener;
    }

    /**
     * Static helper used by IconViewHolder to write the outer adapter's selection; it returns the
     * position it stored.
     */
    static int setSelectedPosition(ChoiceAdapter adapter, int position) {
        int i = lastSeed + 5;
        nextSeed = i % 128;
        adapter.selectedPosition = position;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return position;
    }

    public static void setListener(OnItemClickListener listener) {
        int i = nextSeed + 123;
        lastSeed = i % 128;
        if (i % 2 != 0) {
            ChoiceAdapter.listener = listener;
        } else {
            ChoiceAdapter.listener = listener;
        }
        int i2 = nextSeed + 61;
        lastSeed = i2 % 128;
        if ((i2 % 2 != 0 ? 'Z' : 'R') != 'R') {
            Object obj = null;
            obj.hashCode();
        }
    }

    /**
     * The inflater is created once here and reused for every row that onCreateViewHolder builds.
     */
    public ChoiceAdapter(Context context, List<ChoiceModel.Choice> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int i = nextSeed + 29;
        lastSeed = i % 128;
        if (i % 2 != 0) {
            int i2 = 72 / 0;
        }
        // Type 0 is a title row.
        if (viewType == 0) {
            View view2 = this.inflater.inflate(R.layout.drawer_row_title, parent, false);
            return new TitleViewHolder(view2);
        }
        // Only types 0 and 1 have layouts, so a Choice with any other type fails here when its row
        // is first created.
        if (viewType != 1) {
            StringBuilder sb = new StringBuilder("there is no type that matches the type ");
            sb.append(viewType);
            sb.append(" + make sure your using types correctly");
            throw new RuntimeException(sb.toString());
        }
        View view = this.inflater.inflate(R.layout.drawer_row_icon, parent, false);
        IconViewHolder iconViewHolder = new IconViewHolder(view);
        int i3 = nextSeed + 33;
        lastSeed = i3 % 128;
        return iconViewHolder;
    }

    @Override
    @SuppressLint("Deprecated API")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The position comes from RecyclerView and indexes the same list that getItemCount
            // measures.
            ChoiceModel.Choice choice = this.items.get(position);
            boolean isTitle = choice.type == 0;
            if (isTitle) {
                ((TitleViewHolder) holder).titleView.setText(choice.title);
                return;
            }
            // Title rows return above, so only icon rows reach the selection styling below.
            if (choice.type == 1) {
                int i = nextSeed + 63;
                lastSeed = i % 128;
                IconViewHolder iconViewHolder = (IconViewHolder) holder;
                iconViewHolder.titleView.setText(choice.title);
                iconViewHolder.iconView.setImageDrawable(choice.icon);
                // Compared on every bind, so after notifyDataSetChanged exactly the row at
                // selectedPosition is restyled as selected.
                boolean isSelected = this.selectedPosition == position;
                if (isSelected) {
                    // Below API 22 the one-argument getDrawable is used; from 22 on, the overload
                    // with an explicit null theme is used.
                    if (Build.VERSION.SDK_INT < 22) {
                        int i2 = lastSeed + 47;
                        nextSeed = i2 % 128;
                        if ((i2 % 2 == 0 ? 30 : '7') != 30) {
                            holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.drawer_row_selected));
                        } else {
                            try {
                                holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.drawer_row_selected));
                                Object[] objArr = null;
                                int length = objArr.length;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                    } else {
                        holder.itemView.setBackground(this.context.getResources().getDrawable(R.drawable.drawer_row_selected, null));
                    }
                    // Opaque white, so the icon and text stand out on the selected
                    // background.
                    iconViewHolder.iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    iconViewHolder.titleView.setTextColor(Color.WHITE);
                } else {
                    // Recycled holders may still carry the selected background from an earlier
                    // bind, so it is cleared here and the tint is reset.
                    holder.itemView.setBackgroundResource(0);
                    // The same packed ARGB value tints the icon and colours the text, so
                    // unselected icon rows stay uniform.
                    iconViewHolder.iconView.setColorFilter(-16736794, PorterDuff.Mode.SRC_ATOP);
                    iconViewHolder.titleView.setTextColor(-16736794);
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int i = nextSeed + 81;
        lastSeed = i % 128;
        // Returns the Choice's own type, which must be 0 or 1 to match the layouts in
        // onCreateViewHolder.
        int i2 = this.items.get(position).type;
        int i3 = lastSeed + 23;
        nextSeed = i3 % 128;
        if (i3 % 2 == 0) {
            try {
                int i4 = 81 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return i2;
    }

    @Override
    public int getItemCount() {
        int i = nextSeed + 105;
        lastSeed = i % 128;
        int size = this.items.size();
        int i3 = lastSeed + 35;
        nextSeed = i3 % 128;
        return size;
    }

    /**
     * An inner class, so each holder can reach the adapter that created it, its items and its
     * selection.
     */
    public final class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static int clickSeed = 1;
        private static int clickCount;
        private ChoiceAdapter adapter;
        ImageView iconView;
        TextView titleView;

        public IconViewHolder(View view) {
            super(view);
            this.adapter = ChoiceAdapter.this;
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            view.findViewById(R.id.root);
            // The whole row is the click target, not just the icon or the text.
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int i = clickSeed + 91;
            clickCount = i % 128;
            // The selection is stored before the listener runs, so a listener that reads
            // selectedPosition sees the new row.
            ChoiceAdapter.setSelectedPosition(this.adapter, getAdapterPosition());
            // With no listener set, a click still moves the highlight through the rebind below.
            if (ChoiceAdapter.getListener() != null) {
                int i3 = clickSeed + 83;
                clickCount = i3 % 128;
                if (i3 % 2 != 0) {
                    OnItemClickListener onItemClickListener = ChoiceAdapter.getListener();
                    getAdapterPosition();
                    // The listener receives the Choice object at the clicked position, not the
                    // index.
                    onItemClickListener.onItemClick(this.adapter.items.get(getAdapterPosition()));
                    try {
                        Object[] objArr = null;
                        int length = objArr.length;
                    } catch (Throwable e) {
                        throw e;
                    }
                } else {
                    OnItemClickListener onItemClickListener2 = ChoiceAdapter.getListener();
                    getAdapterPosition();
                    onItemClickListener2.onItemClick(this.adapter.items.get(getAdapterPosition()));
                }
            }
            // Rebinds every row rather than just two, so the old row loses its highlight and the
            // new one gains it.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static and without a click handler, because title rows are not selectable.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Called with the tapped Choice after selectedPosition has been updated.
     */
    public interface OnItemClickListener {
        void onItemClick(ChoiceModel.Choice choice);
    }
}
