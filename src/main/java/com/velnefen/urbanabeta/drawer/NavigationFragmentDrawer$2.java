package com.velnefen.urbanabeta.drawer;

import android.app.Activity;
import android.view.View;

import app.ui.AppToolbar;
import app.ui.DrawerLayout;
import app.ui.DrawerToggle;

/**
 * Drawer toggle that refreshes the options menu when the drawer opens or closes, and fades the
 * toolbar while it slides.
 */
final class NavigationFragmentDrawer$2 extends DrawerToggle {

    private NavigationFragmentDrawer drawer;
    private AppToolbar targetView;

    NavigationFragmentDrawer$2(NavigationFragmentDrawer navigationFragmentDrawer, Activity activity, DrawerLayout drawerLayout, AppToolbar toolbar, AppToolbar targetView) {
        super(activity, drawerLayout, toolbar);
        this.drawer = navigationFragmentDrawer;
        this.targetView = targetView;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        this.drawer.getActivity().invalidateOptionsMenu();
        // Re-arms hideKeyboard for the next slide.
        this.drawer.checkIfKeyboardOpened = false;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.drawer.getActivity().invalidateOptionsMenu();
        this.drawer.checkIfKeyboardOpened = false;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        this.drawer.hideKeyboard();
        // slideOffset runs from 0 to 1. Alpha therefore goes from 1 when closed to 0.5 when fully
        // open.
        targetView.setAlpha(1 - slideOffset / 2);
    }
}
