/*
 * Shows registration plate strings from registerStore and reports row taps and delete-button
 * presses to two listeners. Those listeners live in static fields, so every adapter instance
 * shares the pair last set through the static setters. Each holder wires its two click handlers
 * once, at creation, and asks for its position only at click time, so a recycled holder reports
 * the row it currently shows. Binding splits plates that start with one of the listed two-letter
 * prefixes into prefix and remainder and shows the detail text and icon; any other plate is shown
 * whole with both of those views hidden.
 */
package app.ui;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Registers;

/**
 * Adapter pro seznam registračních značek.
 * */

public final class RegisterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RegisterClickListener {
        void onItemClick(int position);
    }

    public interface RegisterRemoveListener {
        void onRemove(int position);
    }

    /**
     * Static, so one listener serves all instances; while it is null, presses are ignored.
     */
    private static RegisterRemoveListener removeListener;
    private static RegisterClickListener registerClickListener;

    /**
     * Public store whose registers list supplies both the item count and the bound text; callers
     * can change it directly.
     */
    public Registers registerStore = new Registers();

    // Při vytvoření itemu se inicializují jednotlivé proměnné (Spínací rámeček, text regestrační znaky a ostatní)
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.register_list_item, parent, false);
        return new RegisterViewHolder(itemView);
    }

    // Funkce na odchycení kliknutí na prvek
    @SuppressWarnings("WeakerAccess")
    public static void setRegisterClickListener(RegisterClickListener listener) {
        registerClickListener = listener;
    }

    // Funkce na odchycení odstranění prvku
    @SuppressWarnings("WeakerAccess")
    public static void setRemoveListener(RegisterRemoveListener listener) {
        removeListener = listener;
    }

    // Pro RecyclerView//
    @SuppressWarnings("WeakerAccess")

    public static final class RegisterViewHolder extends RecyclerView.ViewHolder {
        // View holder for the registration state

        TextView codeText;
        TextView detailText;
        ImageView iconView;
        private ImageButton deleteButton;

        public RegisterViewHolder(View itemView) {
            super(itemView);

            // Inicializace komponent
            codeText =  itemView.findViewById(R.id.registration_code_text);
            iconView = itemView.findViewById(R.id.registration_state_icon);
            detailText = itemView.findViewById(R.id.registration_detail_text);


            // Nastavení on click listeneru pro tlačítko odstranění.
            deleteButton = itemView.findViewById(R.id.register_delete_button);
            // Keeps a reference to this holder so the anonymous listener can read the holder's
            // position when the click happens.
            final RegisterViewHolder holder = this;
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (removeListener == null) {
                        return;
                    }
                    // Passes the holder's position at click time, not at creation, so it matches
                    // whatever row the recycled holder currently displays.
                    removeListener.onRemove(holder.getPosition());
                }
            });

            // Nastaveni on-item-click-listeneru. Podobne jako u adapteru.
            LinearLayout item = itemView.findViewById(R.id.register_item);
            item.setOnClickListener(new View.OnClickListener() {
                // The instance initializer below stores the enclosing holder, which serves the
                // same purpose as the final local used for the delete button.
                private RegisterViewHolder holder;

                {
                    holder = RegisterViewHolder.this;
                }

                @Override
                public void onClick(View v) {
                    if (registerClickListener == null) {
                        return;
                    }
                    registerClickListener.onItemClick(holder.getPosition());
                }
            });
        }
    }

    // Vrátí počet prvků v registerStore.registers
    @Override
    public final int getItemCount() {
        return registerStore.registers.size();
    }

    //Provádi se zobrazení daného itemu (obdélníčku)
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegisterViewHolder registerHolder = (RegisterViewHolder) holder;
        String registration = registerStore.registers.get(position);

        // Sets the whole plate first; both branches below set the text again.
        registerHolder.codeText.setText(registerStore.registers.get(position));

        // ShowDetail a Icon na true pro LJ,MB,MS,SG,CE,KK,NM,PO,GO,KR,KP, pro ostatní na false
        if(!registration.substring(0,2).equals("LJ") &&
                !registration.substring(0,2).equals("MB") &&
                !registration.substring(0,2).equals("MS") &&
                !registration.substring(0,2).equals("SG") &&
                !registration.substring(0,2).equals("CE") &&
                !registration.substring(0,2).equals("KK") &&
                !registration.substring(0,2).equals("NM") &&

                !registration.substring(0,2).equals("MB") &&
                !registration.substring(0,2).equals("KR") &&
                !registration.substring(0,2).equals("GO") &&

                !registration.substring(0,2).equals("PO") &&

                !registration.substring(0,2).equals("KP")) {
            // Hiding the views here matters because holders are recycled: a holder last bound to a
            // prefixed plate would otherwise still show its detail text and icon.
            registerHolder.codeText.setText(registration);
            registerHolder.detailText.setVisibility(View.GONE);
            registerHolder.iconView.setVisibility(View.GONE);
        }
        else{
            // For "LJ123AB" the prefix "LJ" matches the list, so the code text becomes "LJ" and
            // the detail text becomes "123AB".
            registerHolder.codeText.setText(registration.substring(0, 2));
            registerHolder.detailText.setText(registration.substring(2, registration.length()));
            registerHolder.detailText.setVisibility(View.VISIBLE);
            registerHolder.iconView.setVisibility(View.VISIBLE);
        }
    }
}
