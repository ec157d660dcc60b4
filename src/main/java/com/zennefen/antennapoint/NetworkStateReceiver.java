/*
 * Works out connectivity from ConnectivityManager's active network and passes the result through
 * the listener interface, calling exactly one of its two methods on each registered listener per
 * broadcast, in registration order. The listener list is a plain ArrayList with no duplicate
 * check, so a listener added twice is called twice, and removeListener drops only one copy.
 */
package com.zennefen.antennapoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners, on each connectivity broadcast, whether the device has a connected network.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as unavailable, as does a network that exists but is not
        // connected.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
