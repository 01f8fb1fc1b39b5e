/*
 * Adapts a list of strings to a RecyclerView: each row is inflated from item_property, and its
 * TextView shows the string at that row's position. Tapping a row passes that row's current string
 * to the ItemListener given at construction. A null list shows no rows, and a null entry leaves
 * the row's previous text in place.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.velnefen.urbanabeta.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The displayed list's adapter.
 *
 */
public class TextListAdapter extends RecyclerView.Adapter {

	public List<String> items;
	private ItemListener listener;
	
	public interface ItemListener {
		void onItemSelected(String item);
	}
	
	public TextListAdapter(List<String> items, ItemListener listener) {
		this.items 				= items;
		this.listener 			= listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.
				from(parent.getContext()).
				inflate(R.layout.item_property, parent, false);
		return new ItemHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		ItemHolder itemHolder = (ItemHolder)holder;
		if (items != null) {
			if(items.get(pos) != null) {
				itemHolder.label.setText(items.get(pos));
			}
		}
	}

	@Override
	public int getItemCount() {
		if (items != null) return items.size();
		return 0;
	}
	
	public final class ItemHolder extends RecyclerView.ViewHolder {

		TextView label;

		public ItemHolder(View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.property_text);
			// The click listener is attached once per holder and reads the adapter position at
			// click time, so a recycled holder reports the row it currently shows.
			itemView.setOnClickListener(new ItemClickListener(this));
		}	
	}

	/** Hands the tapped row's text to the adapter's listener. */
	final class ItemClickListener implements View.OnClickListener {
		private final ItemHolder holder;

		ItemClickListener(ItemHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			listener.onItemSelected(items.get(holder.getAdapterPosition()));
		}
	}
}
