/*
 * Timer task that hands the adapter's update runnable to its Handler, so the refresh runs on the
 * Handler's thread instead of the timer's.
 */
package app.ui;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {

    private TicketAdapter adapter;

    public RefreshTask(TicketAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.handler.post(adapter.updateTask);
    }
}
