package com.velnefen.urbanabeta.drawer;

import android.util.Log;

import app.ui.ToggleIndicator;

/**
 * Syncs the toggle's indicator position and content description with the drawer's current state.
 */
final class NavigationFragmentDrawer$4 implements Runnable {

    private NavigationFragmentDrawer drawer;

    NavigationFragmentDrawer$4(NavigationFragmentDrawer navigationFragmentDrawer) {
        this.drawer = navigationFragmentDrawer;
    }

    @Override
    public final void run() {
        boolean drawerVisible = drawer.mDrawerToggle.drawerLayout.isDrawerVisible();
        if (drawerVisible) {
            // Position 1 draws the indicator in its open state, and 0 in its closed state.
            drawer.mDrawerToggle.setPosition(1f);
        } else {
            drawer.mDrawerToggle.setPosition(0f);
        }
        if (drawer.mDrawerToggle.indicatorEnabled) {
            ToggleIndicator indicator = drawer.mDrawerToggle.indicator;
            int i = drawer.mDrawerToggle.openDescRes;
            if (drawer.mDrawerToggle.drawerLayout.isDrawerVisible()) {
                i = drawer.mDrawerToggle.closeDescRes;
            }
            // The warning is logged at most once per toggle, and only while the navigation icon is
            // hidden.
            if (!(drawer.mDrawerToggle.warned || drawer.mDrawerToggle.toolbar.isNavigationVisible())) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                drawer.mDrawerToggle.warned = true;
            }
            // The description names what a tap will do: close while the drawer is visible, open
            // otherwise.
            drawer.mDrawerToggle.toolbar.setNavigationIcon(indicator, i);
        }
    }
}
