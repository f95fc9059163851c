/*
 * Abstract base that holds an enabled flag and an optional ConnectivityListener, both readable and
 * replaceable at any time. The accessors are final, so subclasses cannot override them.
 */
package app.state;

import app.util.ConnectivityListener;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StatefulToggle {
    private boolean enabled;
    private ConnectivityListener delegate;

    public StatefulToggle(boolean enabled, ConnectivityListener connectionListener) {
        this.enabled = enabled;
        this.delegate = connectionListener;
    }

    /**
     * Kotlin default-argument constructor: bit 0 of defaults resets enabled to false, bit 1 resets
     * the listener to null.
     */
    public StatefulToggle(boolean enabled, ConnectivityListener connectionListener, int defaults, DefaultConstructorMarker marker) {
        // For example, defaults 2 keeps the given enabled value but passes a null listener, and
        // defaults 3 yields false and null; the marker argument is not used.
        this((defaults & 1) != 0 ? false : enabled, (defaults & 2) != 0 ? null : connectionListener);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final ConnectivityListener getDelegate() {
        return this.delegate;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setDelegate(ConnectivityListener connectionListener) {
        this.delegate = connectionListener;
    }
}
