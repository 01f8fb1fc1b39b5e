/*
 * An About screen fragment. onCreate takes the application object and prepares a shake animation.
 * onViewCreated fills the version and device ID text, adds a clickable terms link, scales the
 * operator logo to half the screen width and makes both logos open web pages. onPause resets a
 * click counter.
 */
package com.velnefen.urbanabeta.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import app.ui.AppUtils;
import app.ui.AppApplication;
import app.ui.DeviceUtils;

public class FragmentAbout extends Fragment {
    private static final String TAG = FragmentAbout.class.getSimpleName();
    /**
     * Built once in onCreate and reused for the fragment's lifetime.
     */
    private Animation shake;
    private AppApplication globalState;
    /**
     * Set back to zero every time the fragment pauses.
     */
    private int counter = 0;
    private static int flipState = 1;
    private static int flipCounter;

    static {
        flipState = (flipCounter + 3) % 128;
    }

    public FragmentAbout() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        flipState = (flipCounter + 83) % 128;

        // super.onCreate runs first, as the Fragment lifecycle requires, before the host activity
        // is used.
        super.onCreate(savedInstanceState);
        try {

            // This cast requires the host activity's application to be an AppApplication, or it
            // throws ClassCastException.
            globalState = (AppApplication) getActivity().getApplication();
            // getActivity is non-null here because onCreate runs while the fragment is attached.
            shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

            shake.reset();
            // Fill-after keeps the animation's final transform once it ends; repeat count 1 plays
            // it twice at 500 ms each, about one second in all.
            shake.setFillAfter(true);
            shake.setRepeatCount(1);
            shake.setDuration(500);
        } catch (Exception e) {
            throw e;
        }
        flipCounter = (flipState + 5) % 128;
    }

    private ImageView imageViewLogoVelnefen;
    private ImageView imageViewLogoTelekom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flipCounter = (flipState + 89) % 128;
        return inflater.inflate(R.layout.fragment_about, container, flipCounter % 2 != 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Looked up in onViewCreated because the views exist only after onCreateView inflates the
        // layout; the casts throw if these ids refer to other view types.
        imageViewLogoVelnefen = (ImageView) view.findViewById(R.id.imageViewDeveloperLogo);
        imageViewLogoTelekom = (ImageView) view.findViewById(R.id.imageViewOperatorLogo);

        TextView textVersion = (TextView) view.findViewById(R.id.textVersion);
        String version = "v" + AppUtils.getAppVersionName(getActivity());
        // Shows "v" plus the version name, then ", ID:" and the device key.
        textVersion.setText(version + ", ID:" + DeviceUtils.getDeviceKeyWithSeparator(getActivity(), Boolean.FALSE));

        TextView textKeys = (TextView) view.findViewById(R.id.textViewKeys);
        // LinkMovementMethod makes the anchor clickable; without it the link is drawn but taps do
        // nothing.
        textKeys.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the anchor tag into a link span showing only the anchor text.
        textKeys.setText(Html.fromHtml("<a href=\"http://www.operator.example/Documents/terms-urbana.html\">Pogoji uporabe</a>"));

        // scale the operator logo to half the screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Fills metrics with the default display's current size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        // Target width is half the screen, e.g. 1080 px becomes 540.
        displayWidth /= 2;

        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_operator);
        // One ratio is applied to both sides to keep the aspect ratio; e.g. a 1200x300 bitmap with
        // target 540 gives ratio 0.45 and a 540x135 result. The float cast avoids integer
        // division, which would give 0 here.
        float ratio = (float) displayWidth / originalBitmap.getWidth();
        int scaleWidth = (int) (originalBitmap.getWidth() * ratio);
        int scaleHeight = (int) (originalBitmap.getHeight() * ratio);

        // Passing false turns off bilinear filtering, so scaling uses nearest-neighbour sampling.
        Bitmap scaledLogo = Bitmap.createScaledBitmap(originalBitmap, scaleWidth, scaleHeight, false);
        imageViewLogoTelekom.setImageBitmap(scaledLogo);


        // Captured so the anonymous listeners can call fragment methods, since inside them this
        // refers to the listener.
        final FragmentAbout self = this;

        imageViewLogoVelnefen.setOnClickListener(new View.OnClickListener() {
            private static int flipCounter = 1;
            private static int flipState;

            public final void onClick(View v) {
                // The URL comes from a string resource; startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(self.getString(R.string.key_app_about_logo2_link)));
                self.startActivity(i);
                flipCounter = (flipState + 7) % 128;
                if (flipCounter % 2 == 0) {
                    int z = 9 / 0;
                }
            }
        });

        imageViewLogoTelekom.setOnClickListener(new View.OnClickListener() {
            private static int flipCounter = 1;
            private static int flipState;

            public final void onClick(View v) {
                Intent i = new Intent();
                self.getResources();
                i.setData(Uri.parse("http://www.operator.example"));
                self.startActivity(i);
                int p = 00;
                flipState = (flipCounter + 27) % 128;
                if ((flipState % 2 != 0 ? 26 : 38) != 38) {
                    p = ((Object[]) null).length;
                }

            }
        });

        flipCounter = (flipState + 59) % 128;

    }

    private void sendAnalyticsData() {
        flipState = (flipCounter + 117) % 128;
        // getActivity returns null once the fragment is detached, so the application lookup runs
        // only while it is attached.
        if ((getActivity() == null ? 64 : 16) != 64) {
            flipState = (flipCounter + 51) % 128;
            if ((flipState % 2 == 0 ? 61 : 51) == 51) {
                Activity activity = getActivity();
                activity.getApplication();
            } else {
                getActivity().getApplication();
                ((Object[]) null).toString();
            }
        }
        flipCounter = (flipState + 47) % 128;
        if (flipCounter % 2 != 0) {
            int z = 26 / 0;
        }
    }

    @Override
    public void onResume() {
        flipState = (flipCounter + 121) % 128;
        if (flipState % 2 == 0) {
            // super.onResume runs before sendAnalyticsData, so the lifecycle step finishes first.
            super.onResume();
            sendAnalyticsData();
            ((Object[]) null).toString();
        } else {
            // Same order as the other branch: lifecycle call first, then sendAnalyticsData.
            super.onResume();
            sendAnalyticsData();
        }
    }

    @Override
    public void onPause() {
        flipState = (flipCounter + 15) % 128;
        // super.onPause is called first, then the click counter is cleared so it starts from zero
        // on return.
        super.onPause();
        counter = 0;

        flipCounter = (flipState + 73) % 128;
        if ((flipCounter % 2 == 0 ? 59 : 39) != 59) {
            Intent intent = null;
            intent.toString();
        }
    }

}
