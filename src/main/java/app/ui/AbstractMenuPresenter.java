/*
 * Turns a MenuBuilder's visible items into child views of one inflated menu view, reusing existing
 * children where it can. initForMenu stores the menu, and getMenuView inflates the container on
 * first use and runs the first sync. updateMenuView then walks the visible items, gets a bound
 * view from getItemView for each slot, inserts it where needed and removes leftover children.
 * Subclasses supply bindItemView and may override isItemShown and removeItemView to filter items
 * or keep children. Close and submenu events go to the Callback set through setCallback, if there
 * is one.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

import androidx.appcompat.R;

import java.util.ArrayList;

public abstract class AbstractMenuPresenter implements MenuPresenter {
    public Callback callback;
    public MenuBuilder menu;
    public MenuView menuView;
    private int itemLayoutRes;
    public Context appContext;
    public Context context;
    private int menuLayoutRes;
    private LayoutInflater inflater;

    /**
     * The inflater is tied to the constructor context, and the menu and item layouts default to
     * the appcompat action-menu layouts.
     */
    public AbstractMenuPresenter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuLayoutRes = R.layout.abc_action_menu_layout;
        this.itemLayoutRes = R.layout.abc_action_menu_item_layout;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // The LayoutInflater obtained on the next line is not stored, so all inflation still goes
        // through the constructor's inflater.
        this.appContext = context;
        LayoutInflater.from(context);
        this.menu = menu;
    }

    /**
     * The container is created only once. Later calls return the same instance even if they pass a
     * different root, which is used only for layout params because attachToRoot is false.
     */
    public MenuView getMenuView(ViewGroup root) {
        if (this.menuView == null) {
            this.menuView = (MenuView) this.inflater.inflate(this.menuLayoutRes, root, false);
            this.menuView.initialize(this.menu);
            updateMenuView(true);
        }
        return this.menuView;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Before getMenuView has run there is no container, so the call does nothing.
        ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null) {
            return;
        }
        // childIndex is the next slot in the parent and moves only for shown items, so hidden
        // items leave no gap. For example, visible items A, B and C with B not shown fill slots 0
        // and 1.
        int childIndex = 0;
        if (this.menu != null) {
            // Action-item flags are refreshed before the visible items are read.
            this.menu.flagActionItems();
            ArrayList<MenuItemImpl> children = this.menu.getVisibleItems();
            int count = children.size();
            childIndex = 0;
            for (int i = 0; i < count; i++) {
                MenuItemImpl childItem = children.get(i);
                if (isItemShown(childItem)) {
                    View oldView = parent.getChildAt(childIndex);
                    MenuItemImpl oldChild = oldView instanceof MenuView.ItemView ? ((MenuView.ItemView) oldView).getItemData() : null;
                    View replacement = getItemView(childItem, oldView, parent);
                    // A recycled view that now shows a different item has its pressed state and
                    // drawable animations reset, so it does not keep the old item's feedback.
                    if (childItem != oldChild) {
                        replacement.setPressed(false);
                        replacement.jumpDrawablesToCurrentState();
                    }
                    if (replacement != oldView) {
                        // The view is detached from any earlier parent first, because addView
                        // fails on a view that already has one.
                        ViewGroup oldParent = (ViewGroup) replacement.getParent();
                        if (oldParent != null) {
                            oldParent.removeView(replacement);
                        }
                        ((ViewGroup) this.menuView).addView(replacement, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Children past the last shown item are removed. When removeItemView returns false, the
        // child stays and the index moves past it, so the loop still ends.
        while (childIndex < parent.getChildCount()) {
            if (!removeItemView(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    public final boolean shouldHideItem(MenuItemImpl item) {
        return false;
    }

    public boolean isItemShown(MenuItemImpl item) {
        return true;
    }

    /**
     * Returning true tells updateMenuView that the child at index is gone, so the same index is
     * checked again.
     */
    public boolean removeItemView(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public final void setCallback(Callback cb) {
        this.callback = cb;
    }

    public boolean isOverflowVisible() {
        return false;
    }

    /**
     * convertView is reused only if it implements MenuView.ItemView. Otherwise a new item view is
     * inflated from itemLayoutRes without being attached to parent.
     */
    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        MenuView.ItemView resultView;

        if (convertView instanceof MenuView.ItemView) {
            resultView = (MenuView.ItemView) convertView;
        } else {
            resultView = (MenuView.ItemView) this.inflater.inflate(this.itemLayoutRes, parent, false);
        }

        bindItemView(item, resultView);
        return (View) resultView;
    }

    @Override
    public void onCloseMenu(MenuBuilder cb, boolean flag) {
        // With no callback set, close events are dropped.
        Callback callback = this.callback;
        if (callback != null) {
            callback.onCloseMenu(cb, flag);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // Returns false when there is no callback, which reports the submenu as not handled.
        Callback callback = this.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu);
        }
        return false;
    }

    /**
     * Fills itemView from item and is called for both recycled and newly inflated views.
     */
    public abstract void bindItemView(MenuItemImpl item, MenuView.ItemView itemView);

    public final boolean isItemExpandable(MenuItemImpl item) {
        return false;
    }
}
