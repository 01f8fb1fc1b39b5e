/*
 * Supplies search suggestions to a list and filters them. The constructor turns six string-array
 * resources into suggestion lists, tags each item with a mode number, and concatenates the lists
 * into allItems. selectedTab then picks which list getSourceItems hands to the filter. Filtering
 * merges up to two matching saved searches from the repository with matching source items, keyed
 * without regard to case. publishResults swaps the merged values into the adapter's items for
 * getView to bind, and a row click passes the row's position to the listener given at
 * construction.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Searches;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchSuggestionAdapter extends ListAdapterBase<RevealAnimator> implements  Filterable {
    // Parity counters; the branches they guard are never taken.
    private static int flowCounter;
    private static int flowToggle = 1;
    /**
     * Concatenation of every tab's list in the order history, popular, recent, tips, trending,
     * categories. Tab 0 and matchSuggestion both read it.
     */
    private ArrayList<RevealAnimator> allItems;
    private ArrayList<RevealAnimator> categoryItems;
    private ArrayList<RevealAnimator> historyItems;
    OnSuggestionClickListener listener;
    private ArrayList<RevealAnimator> popularItems;
    ServerConfig repository;
    private ArrayList<RevealAnimator> recentItems;
    /**
     * Chooses the source list in getSourceItems: 0 all, 1 history, 2 recent, 3 tips, 4 popular, 5
     * categories, 7 trending. Any other value yields an empty list, so filtering then shows only
     * saved searches.
     */
    public int selectedTab;
    private ArrayList<RevealAnimator> tipItems;
    private ArrayList<RevealAnimator> trendingItems;

    public interface OnSuggestionClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds a suggestion whose label equals the text, ignoring case, and returns the stored label
     * in its own casing, so "COFFEE" yields "Coffee" if that label exists. The first hit in
     * allItems order wins, and no match returns an empty string. A null argument throws once
     * allItems has an item.
     */
    public final String matchSuggestion(String suggestion) {
        flowToggle = (flowCounter + 3) % 128;
        Iterator it = allItems.iterator();
        while (it.hasNext()) {
            flowCounter = (flowToggle + 69) % 128;
            RevealAnimator suggestionItem = (RevealAnimator) it.next();
            try {
                if (suggestionItem.label.toLowerCase().equals(suggestion.toLowerCase())) {
                    return suggestionItem.label;
                }
            } catch (Exception e) {
                throw e;
            }
        }
        flowCounter = (flowToggle + 49) % 128;
        if (flowCounter % 2 != 0) {
            try {
                Object[] objArr = (Object[]) null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return "";
    }

    public SearchSuggestionAdapter(Context context, OnSuggestionClickListener listener) {
        super(context);
        this.listener = listener;
        selectedTab = 0;
        // Each list's mode equals the selectedTab value that shows it: history 1, popular 4,
        // recent 2, tips 3, categories 5, trending 7. This keeps the tags in step with the switch
        // in getSourceItems.
        historyItems = toSuggestions(context.getResources().getStringArray(R.array.search_history), 1);
        popularItems = toSuggestions(context.getResources().getStringArray(R.array.search_popular), 4);
        recentItems = toSuggestions(context.getResources().getStringArray(R.array.search_recent), 2);
        tipItems = toSuggestions(context.getResources().getStringArray(R.array.search_tips), 3);
        categoryItems = toSuggestions(context.getResources().getStringArray(R.array.search_categories), 5);
        trendingItems = toSuggestions(context.getResources().getStringArray(R.array.search_trending), 7);
        // The order here is not the mode order, since trending comes before categories. It sets
        // the order of matches under tab 0 and decides which item matchSuggestion finds first.
        allItems = new ArrayList();
        allItems.addAll(historyItems);
        allItems.addAll(popularItems);
        allItems.addAll(recentItems);
        allItems.addAll(tipItems);
        allItems.addAll(trendingItems);
        allItems.addAll(categoryItems);
        // Created after the lists. performFiltering reads saved searches from it on every filter
        // pass.
        repository = new ServerConfig(context);
    }

    /**
     * Wraps each label in a new item with the same mode, keeping array order. An empty array gives
     * an empty list, and a null array throws.
     */
    private static ArrayList<RevealAnimator> toSuggestions(String[] labels, int mode) {
        try {
            ArrayList<RevealAnimator> suggestions = new ArrayList();
            int i = 0;
            int length = labels.length;
            flowCounter = (flowToggle + 45) % 128;
            while (i < length) {
                suggestions.add(new RevealAnimator(labels[i], mode));
                i++;
                flowCounter = (flowToggle + 49) % 128;
            }
            return suggestions;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        flowCounter = (flowToggle + 19) % 128;
        View view = convertView;
        try {
            if (convertView == null) {
                // Inflated without a parent only when no recycled view is offered; a recycled row
                // is rebound in place.
                view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_suggestion_row, null);
            }
            RevealAnimator suggestion = getItem(position);
            // A null item leaves the row's previous text and icon as they were, but the click
            // listener below is still replaced.
            if (suggestion != null) {
                TextView titleView = (TextView) view.findViewById(R.id.suggestion_title);
                if (titleView != null) {
                    titleView.setText(suggestion.label);
                }
                // Unlike the title, the icon view is used without a null check, so the row layout
                // must contain it.
                ImageView labelImg = (ImageView) view.findViewById(R.id.suggestion_icon);
                if (suggestion.mode == -666) {
                    flowToggle = (flowCounter + 19) % 128;
                    labelImg.setVisibility(View.VISIBLE);
                    flowToggle = (flowCounter + 81) % 128;
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                    labelImg.setVisibility(View.INVISIBLE);
                }
            }
            // A fresh listener is set on each bind so that a recycled row reports its current
            // position, not the one it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                private static int clickCounter;
                private static int clickToggle = 1;

                @Override
                public final void onClick(View v) {
                    clickToggle = (clickCounter + 63) % 128;
                    try {
                        // A null listener throws here; the catch prints the exception and the
                        // click is dropped.
                        SearchSuggestionAdapter.this.listener.onItemClick(position);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                    clickToggle = (clickCounter + 45) % 128;
                    if (clickToggle % 2 == 0) {
                        try {
                            Object[] objArr = null;
                            int length = objArr.length;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                }
            });
            flowToggle = (flowCounter + 49) % 128;
            if (flowToggle % 2 == 0) {
                try {
                    int i = 68 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns the selected tab's list itself, not a copy, so callers must not modify it.
     * performFiltering only iterates it.
     */
    final ArrayList<RevealAnimator> getSourceItems() {
        try {
            flowToggle = (flowCounter + 63) % 128;
            if (flowToggle % 2 == 0) {
                int i = 18 / 0;
            }
            switch (selectedTab) {
                case 0:
                    return allItems;
                case 1:
                    flowCounter = (flowToggle + 115) % 128;
                    return historyItems;
                case 2:
                    return recentItems;
                case 3:
                    return tipItems;
                case 4:
                    flowToggle = (flowCounter + 7) % 128;
                    return popularItems;
                case 5:
                    return categoryItems;
                case 7:
                    return trendingItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    @Override
    public final long getItemId(int position) {
        flowCounter = (flowToggle + 111) % 128;
        if (flowCounter % 2 != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final Filter getFilter() {
        flowCounter = (flowToggle + 57) % 128;
        if (flowCounter % 2 != 0) {
            ((SearchSuggestionAdapter) null).hashCode();
        }
        final SearchSuggestionAdapter adapter = this;
        return new Filter() {
            private static int filterCounter;
            private static int filterToggle = 1;

            // Android's Filter runs this off the main thread, so it builds a new map and only
            // reads the adapter's lists.
            @Override
            protected final FilterResults performFiltering(CharSequence inputText) {
                FilterResults filterResults = new FilterResults();
                // Null input skips matching and returns empty results with count 0, which
                // publishResults turns into notifyDataSetInvalidated.
                if (inputText != null) {
                    // Keys are lowercased labels, so "Pizza" and "pizza" collapse into one entry.
                    // Insertion order sets display order, with saved searches first.
                    AbstractMap<String, RevealAnimator> hSuggestions = new LinkedHashMap<>();
                    Searches searches = adapter.repository.getSearches();
                    List history;
                    // A missing saved-search list is treated as empty, so only source items can
                    // match.
                    if (searches.searches == null) {
                        history = new ArrayList();
                    } else {
                        history = searches.searches;
                        filterCounter = (filterToggle + 67) % 128;
                    }
                    flowToggle = (flowCounter + 17) % 128;
                    // Saved searches get mode -666 so their row shows the history icon.
                    ArrayList<RevealAnimator> historySuggestions = toSuggestions((String[]) history.toArray(new String[0]), flowToggle % 2 != 0 ? -666 : 19556);
                    // Reversed so the end of the stored list is checked first.
                    Collections.reverse(historySuggestions);
                    Iterator it = historySuggestions.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        RevealAnimator item = (RevealAnimator) it.next();
                        // Prefix match ignoring case, with i capping saved-search hits at two. For
                        // input "pi" and saved "pizza", "pie", "pig" read in that order, only
                        // pizza and pie are added. A repeated label replaces the earlier value
                        // under the same key but still counts toward the cap.
                        if (item.label.toLowerCase().startsWith(inputText.toString().toLowerCase()) && i < 2) {
                            filterCounter = (filterToggle + 23) % 128;
                            hSuggestions.put(item.label.toLowerCase(), item);
                            i++;
                        }
                    }
                    // Source items add only labels not already present, so a saved search's entry
                    // wins over a source item with the same text.
                    Iterator it2 = adapter.getSourceItems().iterator();
                    while (it2.hasNext()) {
                        RevealAnimator item2 = (RevealAnimator) it2.next();
                        try {
                            if (item2.label.toLowerCase().startsWith(inputText.toString().toLowerCase())) {
                                filterToggle = (filterCounter + 97) % 128;
                                if (!hSuggestions.containsKey(item2.label.toLowerCase())) {
                                    filterCounter = (filterToggle + 97) % 128;
                                    if (filterCounter % 2 == 0) {
                                        hSuggestions.put(item2.label.toLowerCase(), item2);
                                    } else {
                                        hSuggestions.put(item2.label.toLowerCase(), item2);
                                        int i2 = 8 / 0;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            throw e;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    filterResults.values = hSuggestions;
                    filterResults.count = hSuggestions.size();
                } else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence suggestion, FilterResults filterResults) {
                filterCounter = (filterToggle + 9) % 128;
                // Non-empty results replace the adapter's items with a copy of the map's values in
                // insertion order. Empty or null results leave items unchanged and invalidate the
                // data set instead.
                if (filterResults != null) {
                    filterToggle = (filterCounter + 81) % 128;
                    if (filterResults.count > 0) {
                        // The cast holds because performFiltering stores a LinkedHashMap whenever
                        // count is above zero.
                        adapter.items = new ArrayList(((LinkedHashMap) filterResults.values).values());
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        filterCounter = (filterToggle + 41) % 128;
                        if (filterCounter % 2 != 0) {
                            try {
                                int length2 = ((Object[]) null).length;
                                return;
                            } catch (Throwable th2) {
                                throw th2;
                            }
                        }
                        return;
                    }
                    adapter.notifyDataSetInvalidated();
                    return;
                }
                adapter.notifyDataSetInvalidated();
            }

            @Override
            public final CharSequence convertResultToString(Object resultValue) {
                filterCounter = (filterToggle + 73) % 128;
                if (filterCounter % 2 != 0) {
                    try {
                        CharSequence label = ((RevealAnimator) resultValue).label;
                        int length = ((Object[]) null).length;
                        return label;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return ((RevealAnimator) resultValue).label;
            }
        };
    }
}
