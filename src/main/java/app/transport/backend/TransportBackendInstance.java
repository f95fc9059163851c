/*
 * A registered backend that prepares events before they are stored.
 */
package app.transport.backend;

import app.transport.core.TransportEvent;

public interface TransportBackendInstance {
    /**
     * Returns the event as this backend sends it.
     */
    TransportEvent decorate(TransportEvent event);
}
