/*
 * Forwards each text change to the owning field's updateClearIcon, so the clear icon appears or
 * disappears as the text becomes non-empty or empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	private SearchCompletionView owner;

	SearchTextWatcher(SearchCompletionView searchCompletionView) {
		this.owner = searchCompletionView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.updateClearIcon();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
