package app.ui;

import java.util.Collections;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/**
 * Items and counts come from the differ's read-only view of the last accepted list.
 */
public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final AsyncListDiffer<T> mHelper;

    protected T getItem(int position) {
        return this.mHelper.readOnlyList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.mHelper.readOnlyList.size();
    }

    public void submitList(List<T> newList) {
        AsyncListDiffer<T> differ = this.mHelper;
        // The generation is bumped on every submit, even a no-op one. The diff task receives this
        // value so its result can be matched against later submits.
        int runGeneration = ++differ.generation;
        if (newList != differ.list) {
            // Submitting null clears the list and reports every old item removed, with no diff.
            if (newList == null) {
                int size = differ.list.size();
                differ.list = null;
                differ.readOnlyList = Collections.emptyList();
                differ.updateCallback.onRemoved(0, size);
                return;
            }
            // The first non-null list is taken as is and reported as a single insert of all items.
            if (differ.list == null) {
                differ.list = newList;
                differ.readOnlyList = Collections.unmodifiableList(newList);
                differ.updateCallback.onInserted(0, newList.size());
                return;
            }
            List<T> oldList = differ.list;
            // Diff the old and new lists on the background executor.
            differ.config.backgroundExecutor.execute(new AsyncListDiffer$5(differ, oldList, newList, runGeneration));
        }
    }

    protected ListAdapter(AsyncDifferConfig<T> config) {
        this.mHelper = new AsyncListDiffer<>(new ListUpdateCallback(this), config);
    }

    public ListAdapter(ListDiff.DiffCallback<T> diffCallback) {
        this.mHelper = new AsyncListDiffer<>(new ListUpdateCallback(this), new AsyncDifferConfig.ConfigBuilder<>(diffCallback).build());
    }
}
