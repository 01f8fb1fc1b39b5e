/*
 * Hands DialogCallbacks a ParkingZonesRequest, the ParkingZonesResponse class for reading the
 * answer, the address resource R.string.UrlCheckin and its class's simple name as a tag.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.ParkingZonesRequest;
import com.velnefen.urbanabeta.responses.ParkingZonesResponse;

/**
 * The parking zones.
 */
public class ParkingZonesTask extends DialogCallbacks<ParkingZonesRequest, ParkingZonesResponse> {

    public ParkingZonesTask(Context context, ParkingZonesRequest request, DialogListener<ParkingZonesResponse> listener) {
        super(context, ParkingZonesTask.class.getSimpleName(), request, listener, ParkingZonesResponse.class, R.string.UrlCheckin);
    }
}
