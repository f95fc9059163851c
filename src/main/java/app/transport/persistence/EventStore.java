/*
 * Keeps events until the backend sends them.
 */
package app.transport.persistence;

import app.transport.core.TransportContext;
import app.transport.core.TransportEvent;

public interface EventStore {
    /**
     * Stores the event for its context until it is sent.
     */
    void persist(TransportContext transportContext, TransportEvent transportEvent);
}
