package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnefen.urbanabeta.R;

/**
 * The long-press menu of a point in a list: details (stations, bike stations and garages only),
 * show on map, directions and adding to (or, in the favourites list, removing from) the
 * favourites; the choice goes to the listener with the point's position and type.
 */
public final class PoiMenuDialog extends Dialog {

    public enum PoiMenuItem {
        DETAILS, SHOW_ON_MAP, DIRECTIONS, TOOGLE_FAVOURITE
    }

    public interface PoiMenuListener {
        void onDialogPOIMenuSelected(PoiMenuItem item, int position, int type);
    }

    public PoiMenuDialog(Context context, final PoiMenuListener listener, final int type, final int position, boolean favourite) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_poi_menu);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] buttons = {R.id.poi_menu_details, R.id.poi_menu_map, R.id.poi_menu_directions, R.id.poi_menu_favourite};
        for (int i = 0; i < buttons.length; i++) {
            final PoiMenuItem item = PoiMenuItem.values()[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    listener.onDialogPOIMenuSelected(item, position, type);
                }
            });
        }
        boolean hasDetails = type == 1 || type == 4 || type == 7;
        findViewById(R.id.poi_menu_details).setVisibility(hasDetails ? View.VISIBLE : View.GONE);
        ((android.widget.Button) findViewById(R.id.poi_menu_favourite)).setText(favourite ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }
}
