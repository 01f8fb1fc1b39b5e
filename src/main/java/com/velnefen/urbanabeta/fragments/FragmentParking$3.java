package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.DismissibleDialog;

/**
 * Click handler bound to one parking fragment. Every click opens a fresh DismissibleDialog over
 * that fragment's activity.
 */
final class FragmentParking$3 implements View.OnClickListener {
    private static int stateSeed = 1;
    private static int stateIndex;
    private FragmentParking parkingFragment;

    FragmentParking$3(FragmentParking fragmentParking) {
        this.parkingFragment = fragmentParking;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new DismissibleDialog(this.parkingFragment.getActivity()).show();
        int i2 = stateIndex + 61;
        stateSeed = i2 % 128;
        int i3 = i2 % 2;
    }
}
