/*
 * Abstract contract for a contextual action mode: subclasses supply the menu, inflater, custom
 * view, title, subtitle, finish and invalidate, and the base keeps a selected flag and an untyped
 * tag. ActionModeCallback receives the mode when it is created, prepared, has an item clicked and
 * is destroyed.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {

    /**
     * Package-private, untyped slot that other classes in app.ui can attach data to.
     */
    Object tag;
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract View getCustomView();

    public abstract void finish();

    public abstract void invalidate();

    public abstract void setCustomView(View view);

    public abstract void setTitle(CharSequence title);

    public abstract CharSequence getTitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract CharSequence getSubtitle();

    public abstract void setSubtitleRes(int resId);

    public abstract void setTitleRes(int resId);

    /**
     * The base answers false; a subclass overrides this to report that its title is optional.
     */
    public boolean isTitleOptional() {
        return false;
    }

    public static interface ActionModeCallback {
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        void onDestroyActionMode(ActionModeBase mode);
    }
}
