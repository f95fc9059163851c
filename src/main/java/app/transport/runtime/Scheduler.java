/*
 * Hands events to the transport.
 */
package app.transport.runtime;

import app.transport.callback.SendCallback;
import app.transport.core.TransportContext;
import app.transport.core.TransportEvent;

/**
 * Sends an event for a context; the callback hears how the hand-off went.
 */
public interface Scheduler {
    /**
     * Failures are reported through the callback, not thrown to the caller.
     */
    void send(TransportContext transportContext, TransportEvent transportEvent, SendCallback callback);
}
