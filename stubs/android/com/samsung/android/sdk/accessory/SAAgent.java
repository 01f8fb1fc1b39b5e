/*
 * Stand-in for the phone's accessory framework (not served): a plain replacement that lets the
 * app's ConsumerService run. It reaches the watch stand-in (StandInWatch) in this process instead
 * of a paired device.
 */
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

public abstract class SAAgent extends Service {
    public static final int PEER_AGENT_FOUND = 0;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1;
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE = 2;

    /** The watch that is in reach; null when none is connected. */
    public static StandInWatch watch = new StandInWatch();

    private final Class<? extends SASocket> socketClass;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.socketClass = socketClass;
    }

    /** Looks for the watch; the answer comes to onFindPeerAgentsResponse. */
    protected void findPeerAgents() {
        final StandInWatch found = watch;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found == null) {
                    onFindPeerAgentsResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
                } else {
                    onFindPeerAgentsResponse(new SAPeerAgent[]{new SAPeerAgent(found)}, PEER_AGENT_FOUND);
                }
            }
        });
    }

    /** Opens a socket to the peer; the answer comes to onServiceConnectionResponse. */
    protected void requestServiceConnection(final SAPeerAgent peer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SASocket socket = socketClass.getDeclaredConstructor().newInstance();
                    socket.connect(peer.watch, mainHandler);
                    onServiceConnectionResponse(peer, socket, CONNECTION_SUCCESS);
                } catch (ReflectiveOperationException e) {
                    onServiceConnectionResponse(peer, null, CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE);
                }
            }
        });
    }

    protected abstract void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result);

    protected abstract void onServiceConnectionResponse(SAPeerAgent peer, SASocket socket, int result);
}
