/*
 * Loads the stored active parkings from the application's preferences, removes those whose date is
 * already before the current time, saves the shortened list back, and shows each remaining parking
 * as a row with its zone, amount, duration, date and registration. Loading and pruning happen only
 * once, in the constructor, so a parking that expires while the adapter is alive stays listed.
 * Each holder finds its five text views once per inflated row, and onBindViewHolder fills them
 * from the list entry at the bound position.
 */
package app.ui;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.ActiveParking;
import com.velnefen.urbanabeta.data.Parkings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Tato adapter komponenta zobrazuje uložená aktivní parkování.
 */
public final class ActiveParkingAdapter extends RecyclerView.Adapter {

    /**
     * Rows are read from this list; the constructor replaces it with the stored list or with a new
     * empty one.
     */
    private List<ActiveParking> parkings = new ArrayList<>();

    // ConstructoractivePark: Nastavení aktivního zaparkování podle ukládacích preferencí
    public ActiveParkingAdapter(Context context) {
        AppApplication app = (AppApplication) context.getApplicationContext();

        // Pokud preference neexistují, vytvoří je.
        if(app.prefs == null){
            // Creates the preferences object when it is missing, so getParkings below has an
            // object to be called on.
            app.prefs = new ServerConfig(app);
        }

        // Pokud seznam parkování chybí, použije se prázdný seznam.
        Parkings storedParkings = app.prefs.getParkings();
        if (storedParkings.parkings == null) {
            parkings = new ArrayList<>();
        } else {
            // The stored list object is used directly, so the removals below change that same
            // object.
            parkings = storedParkings.parkings;
        }

        // Odstraní parkování, jejichž čas již vypršel.
        Calendar c = Calendar.getInstance();
        int i = 0;
        // Walks the list by index and steps back after each removal. With [expired, valid], i=0
        // removes the first entry, i goes to -1 and then 0, and the valid entry that shifted to
        // index 0 is checked next; without the step back it would be skipped.
        while (!(i >= parkings.size())) {
            if (parkings.get(i).date.before(c)) {
                parkings.remove(i);
                i -= 1;
            }
            i += 1;
        }

        // Pokud preference neexistují, přenastaví je.
        // Ukládá parkování po naplnění seznamu parkování
        if (app.prefs == null) {
            app.prefs = new ServerConfig(app);
        }
        // Writes the pruned list back, so expired entries are not loaded again next time.
        app.prefs.setParkings(new Parkings(parkings));
    }

    // Vytvoří holder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Nastavení view vytvořením holderu
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r09_active_parking_item, parent, false);

        return (RecyclerView.ViewHolder) new ParkingViewHolder(v);
    }

    // Naplní položku daty parkování.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ParkingViewHolder vh = (ParkingViewHolder) holder;
        ActiveParking park = parkings.get(pos);

        Log.d("ActiveParking:", park.time + "");

        vh.zoneText.setText(park.zone);
        // Formats with two decimals in the default locale, e.g. an amount of 1.5 gives "1.50€", or
        // "1,50€" in a locale that uses a decimal comma.
        vh.amountText.setText(String.format("%.2f", Double.valueOf(park.amount)) + "€");
        vh.durationText.setText(TimeUtils.formatDuration(park.time));

        // A date is shown as, for example, "05. 03. 2024  14:30", with two spaces between the date
        // and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd. MM. yyyy  HH:mm", Locale.getDefault());
        vh.dateText.setText(sdf.format(park.date.getTime()));

        vh.registerText.setText(park.register);
    }

    // Vrátí počet zaznamenaných parkování.
    @Override
    public final int getItemCount() {
        return this.parkings.size();
    }

    // Holder položky aktivního parkování
    public static final class ParkingViewHolder extends RecyclerView.ViewHolder {

        TextView zoneText;
        TextView durationText;
        TextView dateText;
        TextView amountText;
        TextView registerText;

        public ParkingViewHolder(View itemView) {
            super(itemView);

            // Vezmi komponenty z layoutu
            zoneText = itemView.findViewById(R.id.p_item_zone_number);
            durationText = itemView.findViewById(R.id.p_item_duration);
            dateText = itemView.findViewById(R.id.p_item_date);
            amountText = itemView.findViewById(R.id.p_item_amount);
            registerText = itemView.findViewById(R.id.p_item_register);
        }
    }
}
