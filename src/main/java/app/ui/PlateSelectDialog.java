/*
 * Builds a full-screen list of the stored plates that shares one Registers object with the list's
 * adapter, so additions here and removals inside the list both change the same data. Tapping a
 * plate stores it as the selected one and closes the dialog. The add button normalises a typed
 * plate, appends it and saves at once. Every close, by any route, saves the list again through the
 * dismiss listener, and the settings object is created first if the application has none yet.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Registers;

/**
 * The user's licence plates: pick one, add one or remove one; the list is kept in the settings.
 */
public final class PlateSelectDialog extends Dialog {

    public interface PlateListener {
        void onPlateSelect(int position);
    }

    public PlateSelectDialog(Context context, final AppApplication app, final PlateListener listener) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plate_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (app.prefs == null) {
            app.prefs = new ServerConfig(app);
        }
        final NoConnectionRecyclerView list = findViewById(R.id.plate_list);
        list.app = app;
        // The title shows over a list of plates; with none, the empty text shows in its place.
        list.setEmptyView(findViewById(R.id.plate_empty), findViewById(R.id.plate_title));
        final Registers plates = app.prefs.getRegisters();
        // The adapter holds the same object as plates, so an added plate shows after
        // notifyDataSetChanged with no copying.
        list.adapter.registerStore = plates;
        list.adapter.notifyDataSetChanged();

        // The click listener is set on the adapter class, not on this list, so the listener of the
        // most recently built dialog is the one that runs.
        RegisterListAdapter.setRegisterClickListener(new RegisterListAdapter.RegisterClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection is stored first, dismiss then saves the list, and only after that
                // does the caller hear the position.
                app.prefs.setSelectedPlate(position);
                dismiss();
                listener.onPlateSelect(position);
            }
        });
        final EditText newPlate = findViewById(R.id.plate_new);
        findViewById(R.id.plate_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims and upper-cases the input, so " ab123 " becomes "AB123"; anything under
                // two characters is refused with an error on the field. Nothing checks for a plate
                // already in the list, so the same plate can be added twice.
                String plate = newPlate.getText().toString().trim().toUpperCase();
                if (plate.length() < 2) {
                    newPlate.setError(getContext().getString(R.string.no_car_register));
                    return;
                }
                plates.registers.add(plate);
                app.prefs.setRegisters(plates);
                newPlate.setText("");
                list.adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.plate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Removals happen in the list itself; the list is stored when the dialog closes.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                app.prefs.setRegisters(plates);
            }
        });
    }
}
