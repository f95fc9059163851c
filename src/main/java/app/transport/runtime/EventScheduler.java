/*
 * Takes events for sending and moves the work off the caller's thread, so send() returns at once
 * and the callback runs on the executor's thread. There the backend named by the context is looked
 * up in the registry and decorates the event. A task is then given to the loader that persists the
 * decorated event in the EventStore and asks the TransportBackend to schedule the context. The
 * callback gets null once loader.load returns, or the exception that stopped the work.
 */
package app.transport.runtime;

import app.loader.Loader;
import app.transport.backend.BackendRegistry;
import app.transport.backend.TransportBackendInstance;
import app.transport.callback.SendCallback;
import app.transport.core.TransportContext;
import app.transport.core.TransportEvent;
import app.transport.core.TransportLog;
import app.transport.persistence.EventStore;
import app.transport.scheduling.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements Scheduler {
    private static final Logger logger = Logger.getLogger(TransportLog.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final TransportBackend backend;
    private final EventStore eventStore;
    private final Loader loader;

    public EventScheduler(Executor executor, BackendRegistry backendRegistry, TransportBackend transportBackend, EventStore eventStore, Loader loader) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.backend = transportBackend;
        this.eventStore = eventStore;
        this.loader = loader;
    }

    /**
     * Runs as the task handed to loader.load. It persists first so the event is stored before the
     * backend is asked to schedule its context. The Object return type lets it serve as the body
     * of that lambda, and the value is always null.
     */
    private Object saveAndSchedule(TransportContext transportContext, TransportEvent transportEvent) {
        this.eventStore.persist(transportContext, transportEvent);
        this.backend.schedule(transportContext, 1);
        return null;
    }

    /**
     * Runs on the executor. An unregistered backend name reports an IllegalArgumentException and
     * stops before anything is stored. An exception from lookup, decoration or loader.load is
     * logged and passed to the callback.
     */
    private void scheduleEvent(TransportContext transportContext, SendCallback callback, TransportEvent transportEvent) {
        try {
            TransportBackendInstance backendInstance = this.backendRegistry.get(transportContext.getBackendName());
            if (backendInstance == null) {
                String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                logger.warning(message);
                callback.onResult(new IllegalArgumentException(message));
                return;
            }
            // The decorated event, not the one the caller passed, is what gets persisted.
            TransportEvent decorated = backendInstance.decorate(transportEvent);
            this.loader.load(() -> this.saveAndSchedule(transportContext, decorated));
            callback.onResult(null);

        } catch (Exception e) {
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onResult(e);
        }
    }

    @Override
    public void send(TransportContext transportContext, TransportEvent transportEvent, SendCallback callback) {
        // Does not wait; the callback is the only sign of success or failure.
        this.executor.execute(() -> this.scheduleEvent(transportContext, callback, transportEvent));
    }

}
