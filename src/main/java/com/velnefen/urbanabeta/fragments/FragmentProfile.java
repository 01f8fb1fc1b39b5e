/*
 * Shows the user's profile: the email, the phone number with its verification status, and a
 * profile picture. All of these are read from the preferences object held by the shared
 * application state. After the views are bound, loadUserImage and setStrings fill them in, and
 * onResume calls setStrings again. Tapping the remove-number or reset link opens a ConfirmDialog
 * with code 0 or 1, and the yes answer comes back through onDialogYesClick, which dispatches on
 * that code. Tapping the picture opens an image picker with request code 100. The prefs and
 * nfcSettings objects are created on first use by whichever method finds them null.
 */
package com.velnefen.urbanabeta.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AppApplication;
import de.hdodenhof.circleimageview.CircleImageView;
import app.ui.ConfirmDialog;
import app.ui.ServerConfig;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.nfc.NFCSettings;

import java.io.File;

/**
 * Registers itself as the listener for both of its confirm dialogs, so every yes answer arrives in
 * onDialogYesClick tagged with the code the dialog was given.
 */
public class FragmentProfile extends Fragment implements ConfirmDialog.ConfirmDialogListener {
    private static int itemStateSeed = 1;
    private static int itemStateIndex;
    private static int itemStateSeedTwo = 1;
    private static int itemStateIndexTwo;
    private CircleImageView circleImageViewProfileImage;
    /**
     * Application-wide state whose prefs and nfcSettings fields are shared with the rest of the
     * app; this class creates them when they are null instead of assuming they already exist.
     */
    private AppApplication globalState;
    private TextView textViewEmail;
    private TextView textViewMonetaStatus;
    private TextView textViewPhoneNumber;
    private TextView textViewRemovePhoneNumber;
    private static int profileStateSeed = 1;
    private static int profileStateIndex = 0;
    private static int imagePickStateSeed = 1;
    private static int imagePickStateIndex;
    /**
     * Dialog codes matched in onDialogYesClick; the dialogs are built with the literals 0 and 1,
     * which equal these values.
     */
    private static final int NUMBER_REMOVAL = 0;
    private static final int APP_RESET = 1;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        int i = profileStateIndex + 29;
        profileStateSeed = i % 128;
        int i2 = i % 2;
        super.onCreate(savedInstanceState);
        // Assumes the application class is AppApplication; any other application class makes this
        // cast throw ClassCastException.
        this.globalState = (AppApplication) getActivity().getApplication();
        int i3 = profileStateSeed + 71;
        profileStateIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i = profileStateSeed + 85;
        profileStateIndex = i % 128;
        if (i % 2 != 0) {
        }
        // Passing false uses the container only for layout parameters; the fragment manager
        // attaches the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
        int i2 = profileStateSeed + 103;
        profileStateIndex = i2 % 128;
        int i3 = i2 % 2;
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These views must be bound before loadUserImage and setStrings run, because both write to
        // them without null checks; that is why those calls come after the lookups.
        this.textViewEmail = (TextView) view.findViewById(R.id.fragmentProfileEmail);
        this.textViewPhoneNumber = (TextView) view.findViewById(R.id.fragmentProfilePhoneNumber);
        this.textViewRemovePhoneNumber = (TextView) view.findViewById(R.id.fragmentProfileRemovePhoneNumber);
        this.textViewMonetaStatus = (TextView) view.findViewById(R.id.fragmentProfilePhoneNumberDescription);
        TextView fragmentProfileResetAppButton = (TextView) view.findViewById(R.id.fragmentProfileResetAppButton);
        this.textViewRemovePhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final argument 0 is the removal code that onDialogYesClick later receives.
                new ConfirmDialog(FragmentProfile.this.getActivity(), FragmentProfile.this, R.string.confirmDialogPhoneNumberRemovalConfirmTitle, R.string.dialog_asking_for_phone_number, 0).show();
                int i = itemStateSeed + 27;
                itemStateIndex = i % 128;
                if ((i % 2 != 0 ? 'X' : '.') != 'X') {
                    return;
                }
                int length = ((Object[]) null).length;
            }
        });
        fragmentProfileResetAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1 makes a yes answer reset preferences and restart NFC settings rather than
                // remove the number.
                new ConfirmDialog(FragmentProfile.this.getActivity(), FragmentProfile.this, R.string.fragmentProfileConfirmReset, R.string.fragmentProfileConfirmResetDialogText, 1).show();
                int i = itemStateIndexTwo + 51;
                itemStateSeedTwo = i % 128;
                if ((i % 2 == 0 ? (char) 6 : (char) 29) != 6) {
                    return;
                }
                int length = ((Object[]) null).length;
            }
        });
        this.circleImageViewProfileImage = (CircleImageView) view.findViewById(R.id.fragmentProfileImage);
        // Loads any saved picture as soon as the image view is bound, before the tap listener is
        // attached.
        loadUserImage();
        this.circleImageViewProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // Lets the user choose any image type; request code 100 is the only value
                // onActivityResult acts on.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                FragmentProfile.this.getActivity().startActivityForResult(intent, 100);
                int i = imagePickStateSeed + 89;
                imagePickStateIndex = i % 128;
                int i2 = i % 2;
            }
        });
        // Fills in the text only after every text view it touches has been bound above.
        setStrings();
        int i = profileStateIndex + 71;
        profileStateSeed = i % 128;
        int i2 = i % 2;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int i = profileStateSeed + 15;
        profileStateIndex = i % 128;
        int i2 = i % 2;
        // Only request 100 with result code -1 (Activity.RESULT_OK) leads to a reload; a cancelled
        // pick leaves the picture unchanged. The returned Intent is never read, so the reload
        // shows whatever path is already stored under PROFILE_IMAGE_URL.
        if ((requestCode == 100 ? '^' : (char) 26) != 26) {
            int i3 = profileStateIndex + 123;
            profileStateSeed = i3 % 128;
            if (i3 % 2 == 0) {
                int length = ((Object[]) null).length;
                if ((resultCode == -1 ? 'B' : 'c') == 'c') {
                    return;
                }
            } else if ((resultCode == -1 ? '_' : '$') == '$') {
                return;
            }
            loadUserImage();
            int i5 = profileStateSeed + 97;
            profileStateIndex = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    private void loadUserImage() {
        int i = profileStateSeed + 95;
        profileStateIndex = i % 128;
        if ((i % 2 != 0 ? '^' : '<') != '<') {
            ServerConfig serverConfig = this.globalState.prefs;
            int i2 = 83 / 0;
            if (serverConfig == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
                int i3 = profileStateIndex + 21;
                profileStateSeed = i3 % 128;
                int i4 = i3 % 2;
            }
        } else if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
            int i3 = profileStateIndex + 21;
            profileStateSeed = i3 % 128;
            int i4 = i3 % 2;
        }
        // An empty or missing path returns without touching the view, so its current image stays
        // in place.
        if (!this.globalState.prefs.prefs.getString("PROFILE_IMAGE_URL", "").equals("")) {
            int i5 = profileStateSeed + 29;
            profileStateIndex = i5 % 128;
            int i6 = i5 % 2;
            ImageView imageView = this.circleImageViewProfileImage;
            Resources resources = getResources();
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            // The stored value is treated as a local file path, not a URL to fetch.
            File file = new File(this.globalState.prefs.prefs.getString("PROFILE_IMAGE_URL", ""));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory,
            // so the size can be checked cheaply before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            BitmapDrawable drawable = null;
            // A dimension of -1 means the file could not be decoded; drawable then stays null, and
            // the image view is cleared below.
            if (options.outWidth != -1) {
                int i7 = profileStateIndex + 101;
                profileStateSeed = i7 % 128;
                if (i7 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                if (options.outHeight != -1) {
                    // Scale the image down by its longer side divided by 256
                    int size = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    // For a 1024x768 image, size is 1024 and the sample size is 4, giving a
                    // 256x192 bitmap. Images smaller than 256 px give 0, which BitmapFactory
                    // treats as 1 (no scaling). Values that are not powers of two are rounded down
                    // by the decoder, so 3000x2000 gives 11 but decodes at 1/8, as 375x250.
                    sampleOptions.inSampleSize = size / 256;
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeFile(file.getPath(), sampleOptions));
                }
            }
            // Runs even when drawable is null, so an unreadable file blanks the picture instead of
            // keeping a stale one.
            imageView.setImageDrawable(drawable);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        int i;
        int i2 = profileStateIndex + 71;
        profileStateSeed = i2 % 128;
        if ((i2 % 2 == 0 ? 'O' : 'J') != 'O') {
            super.onResume();
            // Refreshes on every resume, so preference changes made while the fragment was off
            // screen, such as a number being registered, appear without rebuilding the view.
            setStrings();
            return;
        }
        super.onResume();
        setStrings();
        try {
            i = 68 / 0;
        } catch (Exception e2) {
            throw e2;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        int i = profileStateSeed + 11;
        profileStateIndex = i % 128;
        int i1 = i % 2;
        super.onPause();
        if (i1 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = profileStateSeed + 109;
        profileStateIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override // app.ui.ConfirmDialog.ConfirmDialogListener
    public void onDialogYesClick(int dialogCode) {
        int i = profileStateIndex + 97;
        profileStateSeed = i % 128;
        if (i % 2 == 0) {
            int i1 = 82 / 0;
        }
        // Codes other than 0 and 1 fall through to the return and do nothing.
        if (dialogCode != 0) {
            if (dialogCode != 1) {
                return;
            }
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            // Resets the stored preferences and then starts the NFC settings. The text on screen
            // is not refreshed here, so it updates on the next setStrings call, for example in
            // onResume.
            this.globalState.prefs.resetPreferences();
            if (this.globalState.nfcSettings == null) {
                this.globalState.nfcSettings = new NFCSettings(this.globalState);
                int i2 = profileStateIndex + 37;
                profileStateSeed = i2 % 128;
                int i3 = i2 % 2;
            }
            this.globalState.nfcSettings.start();
            int i4 = profileStateSeed + 63;
            profileStateIndex = i4 % 128;
            int i5 = i4 % 2;
            return;
        }
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        ServerConfig serverConfig = this.globalState.prefs;
        // Writing -1, the same value getInt uses as its default, sends setStrings to its
        // not-registered branch; the empty number then hides both the number and its remove link.
        // Each commit writes synchronously before the next edit.
        serverConfig.editor.putInt("URBANA_MONETA_STATUS", -1);
        serverConfig.editor.commit();
        serverConfig.editor.putString("URBANA_PHONENUMBER", "");
        serverConfig.editor.commit();
        setStrings();
    }

    private void setStrings() {
        int i = profileStateIndex + 103;
        profileStateSeed = i % 128;
        int i2 = i % 2;
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        // Status 1 means the number is confirmed and 2 means it is not yet confirmed. Any other
        // value, including the -1 returned for a missing key, is shown as a number that is not
        // registered.
        switch (this.globalState.prefs.prefs.getInt("URBANA_MONETA_STATUS", -1)) {
            case 1:
                this.textViewMonetaStatus.setText("Telefonska \u0161tevilka je potrjena.");
                this.textViewMonetaStatus.setTextColor(-14887583);
                int i5 = profileStateSeed + 69;
                profileStateIndex = i5 % 128;
                int i6 = i5 % 2;
                break;
            case 2:
                this.textViewMonetaStatus.setText("Telefonska \u0161tevilka ni potrjena.");
                this.textViewMonetaStatus.setTextColor(-672997);
                break;
            default:
                this.textViewMonetaStatus.setText("Telefonska \u0161tevilka ni registrirana.");
                this.textViewMonetaStatus.setTextColor(-1097693);
                break;
        }
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        // An empty number hides both the number and its remove link, so removal cannot be offered
        // when there is no number.
        if (!this.globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "").equals("")) {
            this.textViewRemovePhoneNumber.setVisibility(View.VISIBLE);
            this.textViewPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            this.textViewRemovePhoneNumber.setVisibility(View.GONE);
            this.textViewPhoneNumber.setVisibility(View.GONE);
        }
        // Shows the stored email, or an anonymous-user label when none is stored.
        this.textViewEmail.setText(this.globalState.prefs.prefs.getString("URBANA_EMAIL", "").equals("") ? "Anonimen uporabnik" : this.globalState.prefs.prefs.getString("URBANA_EMAIL", ""));
        // The placeholder is set only when no number is stored, and in that case the earlier check
        // has already hidden this view, so it is never visible.
        String phoneNumberText = "Ni registrirane telefonske \u0161tevilke";
        if (this.globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "").equals("")) {
            int i7 = profileStateSeed + 85;
            profileStateIndex = i7 % 128;
            if (i7 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } else {
            phoneNumberText = this.globalState.prefs.prefs.getString("URBANA_PHONENUMBER", "");
        }
        this.textViewPhoneNumber.setText(phoneNumberText);
    }
}
