/*
 * Renders a list of strings where row 0 uses a header layout and the other rows use a top-up row
 * layout, both showing the text in a TextView with id top_up_sum. getView inflates a row only when
 * no view is offered for reuse, and keeps its TextView in a LabelHolder stored as the view's tag.
 * The two view types keep each layout recycled only into rows of its own kind.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;

public final class StringListAdapter extends ListAdapterBase<String> {
    public StringListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        StringListAdapter.LabelHolder labelHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The first row uses the header layout
            if (position == 0) {
                view = layoutInflater.inflate(R.layout.listitem_station_header, null);
            } else {
                view = layoutInflater.inflate(R.layout.top_up_listitem, null);
            }
            labelHolder = new StringListAdapter.LabelHolder();
            // Both layouts need a top_up_sum view, or mLabel is null and the later setText fails.
            labelHolder.mLabel = (TextView) view.findViewById(R.id.top_up_sum);
            view.setTag(labelHolder);
        }else {
            labelHolder = (StringListAdapter.LabelHolder) view.getTag();
        }
        String text = getItem(position);
        if (text != null) {
            labelHolder.mLabel.setText(text);
            // getItemId returns the position, so the label's tag is the row position as a Long,
            // for example 3L for the fourth row.
            labelHolder.mLabel.setTag(Long.valueOf(getItemId(position)));
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header row and the other rows are recycled apart, each into its own layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    static final class LabelHolder {
        TextView mLabel;
    }
}
