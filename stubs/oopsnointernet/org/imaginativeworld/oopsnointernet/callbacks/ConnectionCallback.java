// Stand-in for the Oops! No Internet! library (org.imaginativeworld.oopsnointernet), written from the app's callers.
package org.imaginativeworld.oopsnointernet.callbacks;

/** Told each time the connection is lost or comes back. */
public interface ConnectionCallback {
    void hasActiveConnection(boolean hasActiveConnection);
}
