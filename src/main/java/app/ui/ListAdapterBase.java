/*
 * Abstract adapter base that keeps its rows in a public list. The row count and item lookup read
 * that list directly, so whoever fills items sets what the adapter shows. Subclasses supply the
 * remaining BaseAdapter methods and can reach the stored context through getContext.
 */
package app.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base BaseAdapter implementation that keeps an items list.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {
    private static int opCounter = 1;
    private static int lastState = 0;
    private Context context;
    /**
     * Public and mutable; the count and positions always follow its current contents.
     */
    public ArrayList<T> items;

    /**
     * Constructs a new ListAdapterBase
     */
    public ListAdapterBase(Context context) {
        this.context = context;
        // Starts empty, so getCount returns 0 until items are added.
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int step = opCounter + 103;
        lastState = step % 128;
        int size = items.size();
        step = opCounter + 105;
        lastState = step % 128;
        return size;
    }

    @Override
    public T getItem(int position) {
        int step = opCounter + 79;
        lastState = step % 128;
        // ArrayList.get throws IndexOutOfBoundsException for any position outside 0..size-1.
        T item = items.get(position);
        step = opCounter + 121;
        lastState = step % 128;
        return item;
    }

    /**
     * Returns the context that was passed into the constructor
     */
    public final Context getContext() {
        int step = opCounter + 123;
        lastState = step % 128;
        Context result = context;
        step = lastState + 57;
        opCounter = step % 128;
        return result;
    }
}
