/*
 * An auto-complete search field with comma-separated tokens that waits a short time before
 * filtering, shows an optional progress bar while a filter is pending, and shows a clear icon on
 * the right while it holds text. Each text change goes through SearchTextWatcher to
 * updateClearIcon. A suggestion click, a tap on the clear icon, or the keyboard search or done
 * action each send the current text to the SearchListener given to setReceiver. initialize builds
 * the adapter, which is both the drop-down source and the click listener for suggestions.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SearchCompletionView extends MultiAutoCompleteTextView
		implements SearchSuggestionAdapter.OnSuggestionClickListener {

	private boolean suggestionsEnabled = true;
	private Drawable clearIcon;
	/**
	 * Delay in milliseconds between the last filter request and the actual filtering.
	 */
	private int autoCompleteDelay = 100;
	public SearchSuggestionAdapter adapter;
	/**
	 * Optional; every use checks it for null, so the field works without one.
	 */
	private ProgressBar loadingIndicator;
	// Runs the actual filtering once the delay posted by performFiltering has passed.
	private final Handler filterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obtainMessage leaves arg1 at zero, so the superclass always receives keyCode 0 here
			// rather than the original key code.
			SearchCompletionView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};
	private SearchListener searchListener;

	public SearchCompletionView(Context context) {
		super(context);
		// clearIcon has to be assigned before initialize, because initialize sizes the icon and
		// would fail on null.
		clearIcon = getResources().getDrawable(R.drawable.mod_ic_clear);
		initialize(context);
	}

	public SearchCompletionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(R.drawable.mod_ic_clear);
		initialize(context);
	}

	public SearchCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.mod_ic_clear);
		initialize(context);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (loadingIndicator != null)
			loadingIndicator.setVisibility(View.VISIBLE);
		// Debounce: only the latest pending filter request is kept.
		filterHandler.removeMessages(100);
		// With the default 100 ms delay, typing "a" and then "b" within 100 ms removes the "a"
		// message, so only "ab" is filtered.
		filterHandler.sendMessageDelayed(filterHandler.obtainMessage(100, text), autoCompleteDelay);
	}

	@Override
	public void onFilterComplete(int count) {
		// Hides the indicator shown in performFiltering once results arrive.
		if (loadingIndicator != null)
			loadingIndicator.setVisibility(View.GONE);
		super.onFilterComplete(count);
	}

	public void setLoadingIndicator(ProgressBar progressBar) {
		loadingIndicator = progressBar;
	}

	public void setAutoCompleteDelay(int autoCompleteDelay) {
		this.autoCompleteDelay = autoCompleteDelay;
	}

	@Override
	public final void onItemClick(int position) {
		if (!suggestionsEnabled)
			return;

		// Replaces the whole text with the chosen suggestion's label and then searches for it.
		// searchListener has no null check, so setReceiver must be called before the user can
		// click.
		setText(adapter.getItem(position).label);
		searchListener.onSearch(getText().toString());
	}

	public interface SearchListener {
		void onSearch(String query);
	}

	public void setReceiver(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	private void initialize(final Context context) {
		adapter = new SearchSuggestionAdapter(context, this);
		setAdapter(adapter);
		setTokenizer(new CommaTokenizer());

		// The icon is drawn at half its intrinsic size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
		setLongClickable(false);
		updateClearIcon();
		setThreshold(0);

		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		addTextChangedListener(new SearchTextWatcher(this));

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!suggestionsEnabled)
					return false;
				// Slot 2 is the right-hand drawable, which updateClearIcon sets to null while the
				// text is empty, so an empty field ignores taps.
				if (getCompoundDrawables()[2] == null)
					return false;
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;

				// Touch on the clear icon at the right edge clears the query.
				if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
					setText("");
					searchListener.onSearch(getText().toString());
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
					clearFocus();
					return true;
				} else {
					clearFocus();
					return false;
				}
			}
		});

		getResources();

		setImeActionLabel("I\u0161\u010di", EditorInfo.IME_ACTION_SEARCH);

		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (!suggestionsEnabled)
					return false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchListener.onSearch(getText().toString());
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
					clearFocus();
					return true;
				}
				// The done action is handled the same way as search, so either keyboard button
				// submits the query.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					searchListener.onSearch(getText().toString());
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
					clearFocus();
					return true;
				}
				// Other actions only drop focus and return false, so the default editor handling
				// still runs.
				clearFocus();
				return false;
			}
		});

		setPadding(4, 0, 4, 0);
		// With the top and bottom padding just set to 0, the minimum height works out to 0.
		setMinHeight(getPaddingBottom() + getPaddingTop());

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Only the right-hand slot changes; the left, top and bottom drawables are read back and kept
	 * as they are.
	 */
	final void updateClearIcon() {
		if (getText().toString().equals("")) {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null,
					getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon,
					getCompoundDrawables()[3]);
		}
	}
}
