/*
 * Connects the phone to a watch through the Samsung accessory SDK. findPeers starts a search; each
 * peer found gets a connection request, and a successful connection stores its socket and sends
 * "geardata" first. sendData and closeConnection act on that stored socket. Incoming data is
 * passed from the socket class to FragmentGear.addMessage, and status text goes to FragmentGear
 * through mainHandler.
 */
package com.velnefen.urbanabeta.gearservice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.velnefen.urbanabeta.fragments.FragmentGear;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The phone's side of the watch connection: finds the watch, keeps the socket to it, sends it
 * messages and hands its answers and the connection's state to FragmentGear.
 */
public class ConsumerService extends SAAgent {
    /**
     * Every message is sent on this one channel.
     */
    private static final int CHANNEL_ID = 104;

    private final IBinder binder = new LocalBinder();
    /**
     * Null until a connection succeeds, and again after closeConnection; sendData checks it before
     * sending.
     */
    private ServiceConnection connectionHandler;

    public class LocalBinder extends Binder {
        public ConsumerService getService() {
            return ConsumerService.this;
        }
    }

    public ConsumerService() {
        // Passing the socket class makes the SDK create ServiceConnection sockets, which the cast
        // in onServiceConnectionResponse relies on.
        super("ConsumerService", ServiceConnection.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void findPeers() {
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result) {
        // A connection is requested for every peer found; if none is found, FragmentGear shows a
        // status text and switches to its help-only view.
        if (result == PEER_AGENT_FOUND && peers != null) {
            for (SAPeerAgent peer : peers) {
                requestServiceConnection(peer);
            }
        } else {
            updateTextView("Ura ni povezana.");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentGear.onlyHelp();
                }
            });
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peer, SASocket socket, int result) {
        if (result == CONNECTION_SUCCESS && socket != null) {
            connectionHandler = (ServiceConnection) socket;
            // The first message after connecting is always "geardata".
            sendData("geardata");
        } else {
            updateTextView("Povezava z uro ni uspela.");
        }
    }

    /** Sends a message to the watch; false when there is no connection or it failed. */
    public boolean sendData(String data) {
        // Returns false instead of throwing, both when there is no connection and when the send
        // fails.
        if (connectionHandler == null) {
            return false;
        }
        try {
            connectionHandler.send(CHANNEL_ID, data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean closeConnection() {
        if (connectionHandler == null) {
            return false;
        }
        // Clearing the field after closing makes later sendData and closeConnection calls return
        // false.
        connectionHandler.close();
        connectionHandler = null;
        return true;
    }

    private void updateTextView(final String text) {
        // FragmentGear's static update is posted through mainHandler rather than called on the SDK
        // callback's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentGear.updateTextView(text);
            }
        });
    }

    /** The socket to the watch; its answers go to FragmentGear.addMessage. */
    public static class ServiceConnection extends SASocket {
        @Override
        public void onReceive(int channelId, byte[] data) {
            // Decoded as UTF-8, the same encoding sendData uses.
            FragmentGear.addMessage(new String(data, StandardCharsets.UTF_8));
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
        }
    }
}
