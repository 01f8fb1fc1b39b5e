/*
 * Builds the product list from the stored card data. The "tickets" and "btickets" lists go through
 * ProductParser.parseProducts, and the products of the "terminal" list are appended after them.
 * The card settings are created on first use, and the finished list goes to the listener in
 * onPostExecute.
 */
package app.ui;

import com.velnefen.urbanabeta.data.products.Product;
import com.velnefen.urbanabeta.nfc.NFCSettings;

import java.util.ArrayList;

/**
 * Reads the card's products from the card state: the tickets and the check-in at a terminal.
 */
public class TicketsLoader extends DialogCallbacks<Object, ArrayList<Product>> {

    public interface Listener {
        void onCardReadComplete(ArrayList<Product> products);
    }

    private final AppApplication app;
    private final Listener listener;

    public TicketsLoader(AppApplication app, Listener listener) {
        // No request is given to the base class; doInBackground ignores its arguments.
        super(TicketsLoader.class.getSimpleName(), null);
        this.app = app;
        this.listener = listener;
    }

    @Override
    protected ArrayList<Product> doInBackground(Object... unused) {
        // Creates the card settings here only when the application holds none yet, and reuses them
        // after that.
        if (app.nfcSettings == null) {
            app.nfcSettings = new NFCSettings(app);
        }
        NFCSettings card = app.nfcSettings;
        ArrayList<Product> products = ProductParser.parseProducts(card.getList("tickets"), card.getList("btickets"));
        products.addAll(ProductParser.parseTerminalProducts(card.getList("terminal")));
        return products;
    }

    @Override
    protected void onPostExecute(ArrayList<Product> products) {
        super.onPostExecute(products);
        listener.onCardReadComplete(products);
    }
}
