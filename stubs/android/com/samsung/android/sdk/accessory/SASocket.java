/*
 * Stand-in for the accessory framework's socket (see SAAgent): what the phone sends reaches the
 * watch stand-in, and its answers come back to onReceive on the main thread.
 */
package com.samsung.android.sdk.accessory;

import android.os.Handler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class SASocket {
    private StandInWatch watch;
    private Handler handler;

    void connect(StandInWatch peer, Handler mainHandler) {
        watch = peer;
        handler = mainHandler;
    }

    public boolean isConnected() {
        return watch != null;
    }

    public void send(final int channel, byte[] data) throws IOException {
        if (watch == null) {
            throw new IOException("not connected");
        }
        final String answer = watch.receive(new String(data, StandardCharsets.UTF_8));
        if (answer != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReceive(channel, answer.getBytes(StandardCharsets.UTF_8));
                }
            });
        }
    }

    public void close() {
        watch = null;
        onServiceConnectionLost(0);
    }

    public abstract void onReceive(int channel, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
