/*
 * Shows a list of App records in a RecyclerView, one card per entry with a name, a description and
 * a thumbnail. setApps swaps in the list and starts thumbnail loading through a ThumbnailLoader
 * kept on the AppApplication. The adapter creates that loader lazily, and anything holding the
 * same application object shares it; onBindViewHolder only reads its cache. A tap on a card's
 * action button reaches one static AppItemClickListener, shared by every adapter instance, with
 * the tapped row's position.
 */
package app.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.App;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AppApplication app;
    public List<App> apps;
    /**
     * Static, so the last listener set applies to every instance and stays referenced until it is
     * replaced.
     */
    private static AppItemClickListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        App app = this.apps.get(position);
        holder.nameView.setText(app.name);
        holder.descView.setText(app.desc);
        // Cached thumbnail, if any
        if (this.app.thumbnailLoader == null) {
            this.app.thumbnailLoader = new ThumbnailLoader();
        }
        // Only reads the cache by img_url; loading is started in setApps. On a miss, the icon view
        // is cleared, so a recycled row shows no other app's thumbnail.
        Bitmap bitmap = this.app.thumbnailLoader.cache.get(app.img_url);
        if (bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        } else {
            holder.iconView.setImageDrawable(null);
        }
        // Each bound card carries its App as the row view's tag, so code holding only the view can
        // read the entry back.
        holder.itemView.setTag(app);
    }

    public AppListAdapter(Context context) {
        this.apps = new ArrayList<App>();
        // The application context must be an AppApplication, or this cast throws
        // ClassCastException.
        this.app = (AppApplication) context.getApplicationContext();
    }

    /**
     * Keeps the passed list itself, not a copy; it must not be null, since getItemCount calls size
     * on it. The loader gets this adapter along with the list before the redraw is requested.
     */
    public final void setApps(ArrayList<App> arrayList) {
        this.apps = arrayList;
        if (this.app.thumbnailLoader == null) {
            this.app.thumbnailLoader = new ThumbnailLoader();
        }
        this.app.thumbnailLoader.loadBitmaps(arrayList, this);
        notifyDataSetChanged();
    }

    public static void setOnItemClickListener(AppItemClickListener appItemClickListener) {
        listener = appItemClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder appViewHolder
                = new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_app2, viewGroup, false));
        return appViewHolder;
    }

    public interface AppItemClickListener {
        void onItemClick(int n);
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageButton actionButton;
        TextView descView;
        ImageView iconView;
        TextView nameView;

        public AppViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.cardName);
            this.descView = (TextView) view.findViewById(R.id.cardDesc);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.actionButton = (ImageButton) view.findViewById(R.id.cardActionBtn);
            // Only the action button is wired, not the whole card. The listener gets the holder's
            // position at click time, so a row that has moved since binding reports where it is
            // now.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(AppViewHolder.this.getPosition());
                    }
                }
            });
        }
    }
}
