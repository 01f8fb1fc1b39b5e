/*
 * Shows one of five schematic map images from the app's assets in a zoomable
 * SubsamplingScaleImageView. The user picks an image through FilterDialog, which reports back
 * through onFilterConfirm. The chosen type is kept in selectedImageType and reloaded into the
 * view.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import app.ui.FilterDialog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class FragmentShematic extends Fragment implements FilterDialog.FilterListener {

    private static final String TAG = FragmentShematic.class.getSimpleName();

    /**
     * Starts at 1, the routes schematic. It is passed to FilterDialog so the dialog can show the
     * current choice, and it is used again when the view is recreated.
     */
    int selectedImageType = 1;

    private SubsamplingScaleImageView touchImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shematic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view must be found before loadImage, because loadImage writes to it.
        touchImageView = (SubsamplingScaleImageView) view.findViewById(R.id.image);

        loadImage(selectedImageType);
        ImageButton ibFilter = (ImageButton) view.findViewById(R.id.ib_filter);
        ibFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the user's choice back through onFilterConfirm.
                FilterDialog filterDialog = new FilterDialog(getActivity(), FragmentShematic.this, selectedImageType);
                filterDialog.show();
            }
        });
    }

    private void sendAnalyticsData() {
        // Only the application is looked up; nothing is reported
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Types 1 to 5 map to routes, night, schools, shops and zones. Any other value leaves the
     * current image unchanged. For example, type 3 skips the type 1 and type 2 cases and stops at
     * the type 3 check, which loads the schools image.
     */
    private void loadImage(int type) {
        if (type == 1) {
            touchImageView.setImage(ImageSource.asset("schematics/shema_routes.jpg"));
            return;
        }
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        return;
                    }
                    touchImageView.setImage(ImageSource.asset("schematics/shema_zones.jpg"));
                    return;
                }
                touchImageView.setImage(ImageSource.asset("schematics/shema_shops.jpg"));
                return;
            }
            touchImageView.setImage(ImageSource.asset("schematics/shema_schools.jpg"));
            return;
        }
        touchImageView.setImage(ImageSource.asset("schematics/shema_night.jpg"));
    }

    @Override
    public void onFilterConfirm(int type) {
        // The choice is stored before loading so it survives into the next FilterDialog and into
        // the next onViewCreated.
        this.selectedImageType = type;
        loadImage(type);
    }
}
