/*
 * Reads the current connection state and watches it change. isConnected asks ConnectivityManager
 * for the active network. observe registers a receiver for connectivity broadcasts, which keeps
 * the last state it saw and calls the listener only on a change. For a LifecycleOwner activity,
 * the receiver is unregistered on destroy.
 */
package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ConnectivityHelper {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as disconnected, and so does a network that is still
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * Tells the listener each time the connection comes or goes, not the state at the start. The
     * receiver runs on the main thread and is unregistered when the activity is destroyed.
     */
    public static void observe(final Activity activity, final ConnectivityListener listener) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            // Taken at registration, so the first report is the first change from this state.
            boolean connected = isConnected(activity);

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = isConnected(context);
                // Only a change is reported, so the sticky broadcast delivered on registering and
                // repeated broadcasts stay silent.
                if (now != connected) {
                    connected = now;
                    listener.onConnectivityChanged(now);
                }
            }
        };
        // Registered on the activity itself, so it must be unregistered before the activity goes
        // away.
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only an activity that is a LifecycleOwner gets the ON_DESTROY hook; any other activity
        // keeps the receiver registered.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        activity.unregisterReceiver(receiver);
                    }
                }
            });
        }
    }
}
