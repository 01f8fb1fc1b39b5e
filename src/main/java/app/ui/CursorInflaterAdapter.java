/*
 * Abstract cursor adapter that inflates each row view from the single layout resource given to its
 * constructor, fetching the system LayoutInflater once and reusing it. Subclasses only bind data,
 * since newView is final; drop-down views use a separate copy of the same id.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class CursorInflaterAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private int defaultLayoutId;
    private int layoutResourceId;

    @Deprecated
    public CursorInflaterAdapter(Context context, int layout) {
        // A null cursor is passed, so the adapter has no rows until a cursor is supplied through
        // the base class.
        super(context, null);
        layoutResourceId = layout;
        defaultLayoutId = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Behaves the same as newView() by default. Can be overridden by sub classes
    // to use a different layout.
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(defaultLayoutId, parent, false);
        return view;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params.
        View view = inflater.inflate(layoutResourceId, parent, false);
        return view;
    }

}
