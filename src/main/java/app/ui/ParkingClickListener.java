package app.ui;

import android.view.View;

import com.velnefen.urbanabeta.fragments.FragmentParking;

/**
 * Forwards clicks to the static FragmentParking.onParkingClick, passing the fragment given at
 * construction.
 */
public final class ParkingClickListener implements View.OnClickListener {
    private final FragmentParking parking;

    public ParkingClickListener(FragmentParking param) {
        parking = param;
    }

    @Override
    public final void onClick(View v) {
        FragmentParking.onParkingClick(parking, v);
    }
}
