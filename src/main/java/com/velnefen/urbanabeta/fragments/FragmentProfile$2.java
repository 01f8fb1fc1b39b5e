package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ConfirmDialog;

import com.velnefen.urbanabeta.R;

final class FragmentProfile$2 implements View.OnClickListener {
    private static int itemStateSeedTwo = 1;
    private static int itemStateIndexTwo;
    private FragmentProfile profile;

    FragmentProfile$2(FragmentProfile fragmentProfile) {
        this.profile = fragmentProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Asks before resetting the app. Dialog code 1 comes back to
        // FragmentProfile.onDialogYesClick, which resets preferences and starts NFC settings only
        // when the user confirms.
        new ConfirmDialog(this.profile.getActivity(), this.profile, R.string.fragmentProfileConfirmReset, R.string.fragmentProfileConfirmResetDialogText, 1).show();
        int i = itemStateIndexTwo + 51;
        itemStateSeedTwo = i % 128;
        if ((i % 2 == 0 ? (char) 6 : (char) 29) != 6) {
            return;
        }
        int length = ((Object[]) null).length;
    }
}
