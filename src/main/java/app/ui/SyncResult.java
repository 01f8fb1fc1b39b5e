/*
 * Outcome of a sync: a status of OK, transient or fatal, plus a retry delay.
 */
package app.ui;

public abstract class SyncResult {

    public abstract ResultStatus getStatus();

    public abstract long getRetryDelay();

    public enum ResultStatus {
        OK, TRANSIENT_ERROR, FATAL_ERROR
    }
}
