package app.ui;

import android.view.View;

import com.velnefen.urbanabeta.fragments.FragmentParking;

/**
 * Forwards clicks to the static FragmentParking.onParkingTap, passing the fragment given at
 * construction.
 */
public final class ParkingTapListener implements View.OnClickListener {
    private final FragmentParking parking;
    public ParkingTapListener(FragmentParking param) {
        this.parking = param;
    }
    @Override
    public final void onClick(View v) {
        FragmentParking.onParkingTap(parking, v);
    }
}
