/*
 * Schedules the delivery of stored events.
 */
package app.transport.scheduling;

import app.transport.core.TransportContext;

public interface TransportBackend {
    /**
     * Schedules sending the stored events of the context; attempt counts from 1.
     */
    void schedule(TransportContext transportContext, int attempt);
}
