/*
 * Reports the outcome of one send to its caller.
 */
package app.transport.callback;

public interface SendCallback {
    /**
     * Called once per send: null when the event was handed off, otherwise what stopped it.
     */
    void onResult(Exception error);
}
