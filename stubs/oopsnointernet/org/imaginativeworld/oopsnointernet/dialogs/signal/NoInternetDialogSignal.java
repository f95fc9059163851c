// Stand-in for the Oops! No Internet! library (org.imaginativeworld.oopsnointernet), written from the app's callers.
// While the activity lives it watches the connection (CONNECTIVITY_ACTION and airplane-mode broadcasts),
// shows a dialog when the connection is lost and hides it when the connection returns.
package org.imaginativeworld.oopsnointernet.dialogs.signal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Connection changes are shown in a plain AlertDialog built from the configured texts, not in the
 * library's own animated dialog.
 */
public final class NoInternetDialogSignal implements LifecycleEventObserver {
    private final Activity activity;
    private final Lifecycle lifecycle;
    private final DialogPropertiesSignal properties;
    private Boolean connected;
    private AlertDialog dialog;
    private boolean dialogForAirplaneMode;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    private NoInternetDialogSignal(Activity activity, Lifecycle lifecycle, DialogPropertiesSignal properties) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.properties = properties;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        lifecycle.addObserver(this);
        check();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Back from the settings screen: show the dialog again if still offline.
            check();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this);
            activity.unregisterReceiver(receiver);
            hide();
        }
    }

    private void check() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean nowConnected = info != null && info.isConnected();
        if (connected == null || connected != nowConnected) {
            connected = nowConnected;
            if (properties.connectionCallback != null) {
                properties.connectionCallback.hasActiveConnection(nowConnected);
            }
        }
        if (nowConnected) {
            hide();
        } else {
            show(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        }
    }

    private void show(boolean airplaneMode) {
        if (dialog != null && dialog.isShowing() && dialogForAirplaneMode == airplaneMode) {
            return;
        }
        hide();
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(properties.cancelable);
        if (airplaneMode) {
            builder.setTitle(properties.onAirplaneModeTitle);
            if (properties.showAirplaneModeOffButtons) {
                builder.setMessage(properties.onAirplaneModeMessage + "\n\n" + properties.pleaseTurnOffText)
                        .setPositiveButton(properties.airplaneModeOffButtonText, openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            } else {
                builder.setMessage(properties.onAirplaneModeMessage);
            }
        } else {
            builder.setTitle(properties.noInternetConnectionTitle);
            if (properties.showInternetOnButtons) {
                builder.setMessage(properties.noInternetConnectionMessage + "\n\n" + properties.pleaseTurnOnText)
                        .setPositiveButton(properties.wifiOnButtonText, openSettings(Settings.ACTION_WIFI_SETTINGS))
                        .setNegativeButton(properties.mobileDataOnButtonText, openSettings(Settings.ACTION_DATA_ROAMING_SETTINGS));
            } else {
                builder.setMessage(properties.noInternetConnectionMessage);
            }
        }
        dialog = builder.show();
        dialogForAirplaneMode = airplaneMode;
    }

    private void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private DialogInterface.OnClickListener openSettings(final String action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                activity.startActivity(new Intent(action));
            }
        };
    }

    public static final class Builder {
        private final Activity activity;
        private final Lifecycle lifecycle;
        private final DialogPropertiesSignal dialogProperties = new DialogPropertiesSignal();

        public Builder(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = lifecycle;
        }

        public DialogPropertiesSignal getDialogProperties() {
            return dialogProperties;
        }

        /** Starts watching the connection until the lifecycle is destroyed. */
        public NoInternetDialogSignal build() {
            return new NoInternetDialogSignal(activity, lifecycle, dialogProperties);
        }
    }
}
