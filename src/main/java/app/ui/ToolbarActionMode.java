/*
 * Drives an action mode on an ActionBarContextView. Title, subtitle and custom view calls are
 * forwarded to that view, while a MenuBuilder owned here feeds the callback. Menu selections come
 * back through onMenuItemSelected to onActionItemClicked. invalidate reruns onPrepareActionMode,
 * and finish ends with onDestroyActionMode at most once.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeBase implements MenuBuilder.Callback {
    private ActionModeBase.ActionModeCallback callback;
    private Context context;
    private MenuBuilder menu;
    private ActionBarContextView toolbar;

    public ToolbarActionMode(Context context, ActionBarContextView toolbar, ActionModeBase.ActionModeCallback callback) {
        this.context = context;
        this.toolbar = toolbar;
        this.callback = callback;

        // Uses the toolbar's context, the same one getMenuInflater uses. Registering this object
        // as the menu callback routes item selections and mode changes here.
        this.menu = new MenuBuilder(toolbar.getContext());
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu.setCallback(this);
    }

    @Override
    public final void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    @Override
    public final void setSubtitleRes(int resId) {
        // Resolved from the context given to the constructor, not from the toolbar's context.
        String title = context.getString(resId);
        toolbar.setSubtitle(title);
    }

    @Override
    public final void setTitleRes(int resId) {
        String title = context.getString(resId);
        toolbar.setTitle(title);
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        toolbar.setTitleOptional(selected);
    }

    @Override
    public final boolean isTitleOptional() {
        return toolbar.isTitleOptional();
    }

    /**
     * Held weakly so this object alone does not keep the view from being collected. In that case
     * getCustomView returns null.
     */
    private WeakReference<View> customViewRef;

    @Override
    public final void setCustomView(View view) {
        toolbar.setCustomView(view);
        // Passing null clears the reference, so getCustomView then reports null.
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void invalidate() {
        // Reuses the same menu instance, so the callback edits its items in place.
        callback.onPrepareActionMode(this, menu);
    }

    /**
     * Guards finish, so a repeated call neither resends the accessibility event nor calls
     * onDestroyActionMode again.
     */
    private boolean finished;

    @Override
    public final void finish() {
        if (finished) {
            return;
        }
        finished = true;
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final CharSequence getTitle() {
        return toolbar.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return toolbar.getSubtitle();
    }

    @Override
    public final View getCustomView() {
        if (customViewRef != null)
            return customViewRef.get();
        return null;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Creates a new inflater on each call, bound to the same context the menu was built with.
        return new SupportMenuInflater(toolbar.getContext());
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Lets the callback repopulate the existing menu before the overflow is opened.
        callback.onCreateActionMode(this, this.menu);
        toolbar.showOverflowMenu();
    }
}
