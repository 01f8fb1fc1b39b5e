/*
 * Forwards a click on a delete row's button to the adapter's static delete listener, with the
 * row's position and type 3.
 */
package app.ui;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private TicketAdapter.DeleteViewHolder holder;

    DeleteClickListener(TicketAdapter.DeleteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, so it matches where the row sits when clicked, not
        // when the listener was made.
        TicketAdapter.sDeleteListener.onItemDeleteClick(holder.getPosition(), 3);
    }
}
