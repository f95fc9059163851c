/*
 * A callback for connectivity changes.
 */
package app.util;

/**
 * Told on the main thread each time the connection comes or goes.
 */
public interface ConnectivityListener {
    void onConnectivityChanged(boolean connected);
}
