package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ConfirmDialog;

import com.velnefen.urbanabeta.R;

final class FragmentProfile$1 implements View.OnClickListener {
    private static int itemStateSeed = 1;
    private static int itemStateIndex;
    private FragmentProfile profile;

    FragmentProfile$1(FragmentProfile fragmentProfile) {
        this.profile = fragmentProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Asks before removing the number. Dialog code 0 comes back to
        // FragmentProfile.onDialogYesClick, which clears the stored number and its status only
        // when the user confirms.
        new ConfirmDialog(this.profile.getActivity(), this.profile, R.string.confirmDialogPhoneNumberRemovalConfirmTitle, R.string.dialog_asking_for_phone_number, 0).show();
        int i = itemStateSeed + 27;
        itemStateIndex = i % 128;
        if ((i % 2 != 0 ? 'X' : '.') != 'X') {
            return;
        }
        int length = ((Object[]) null).length;
    }
}
