/*
 * Tests EventScheduler as its factories assemble it. The module double hands out a fixed config
 * and a backend that logs each schedule, the store logs each persist, and the registry maps names
 * to backends. send must persist the decorated event before scheduling attempt 1, and must report
 * every failure through the callback without persisting anything.
 */
package app.transport.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.loader.Loader;
import app.transport.backend.BackendRegistry;
import app.transport.backend.TransportBackendInstance;
import app.transport.core.TransportContext;
import app.transport.core.TransportEvent;
import app.transport.module.AppModule;
import app.transport.persistence.EventStore;
import app.transport.scheduling.ConfigStore;
import app.transport.scheduling.TransportBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EventSchedulerTest {
    /**
     * Persist and schedule calls as text, in order, so one assertEquals checks both content and
     * order.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * One entry per callback, where null means the send was handed off.
     */
    private final List<Exception> results = new ArrayList<>();
    /**
     * Backs the registry; a missing name gives null.
     */
    private final Map<String, TransportBackendInstance> registered = new HashMap<>();
    private final ConfigStore config = new ConfigStore() { };
    /**
     * Logs the backend name and the event's toString, which event() sets to the event's name.
     */
    private final EventStore store = (context, event) -> log.add("persist " + context.getBackendName() + " " + event);

    private final AppModule module = new AppModule() {
        @Override public ConfigStore provideConfig() { return config; }
        @Override public TransportBackend provideBackend(android.content.Context context, EventStore eventStore, ConfigStore configStore) {
            // Fails if the factories pass instances other than the ones supplied here.
            assertTrue(eventStore == store && configStore == config);
            // A backend double that logs instead of scheduling.
            return (transportContext, attempt) -> log.add("schedule " + transportContext.getBackendName() + " " + attempt);
        }
    };

    /**
     * Runs the provider at once, on the calling thread.
     */
    private final Loader runNow = new Loader() {
        @Override public <T> T load(Provider<T> provider) { return provider.get(); }
    };

    /** Built by the factories, as the dependency graph builds it. */
    private EventScheduler scheduler() {
        ConfigFactory configFactory = ConfigFactory.create(() -> module);
        // The context supplier returns null, which the module double ignores.
        TransportRuntimeFactory backendFactory = TransportRuntimeFactory.create(() -> null, () -> store, configFactory, () -> module);
        BackendRegistry registry = registered::get;
        // Runnable::run runs the work inline, so send finishes before it returns and the log can
        // be checked right away.
        return EventSchedulerFactory.create(() -> Runnable::run, () -> registry, backendFactory, () -> store, () -> runNow).get();
    }

    /**
     * A context is only its backend name, so a lambda is enough.
     */
    private static TransportContext to(String name) { return () -> name; }

    private static TransportEvent event(String name) {
        return new TransportEvent() { @Override public String toString() { return name; } };
    }

    @Test
    public void sendStoresThenSchedulesTheDecoratedEvents() {
        // decorate wraps the event's name, so the log shows whether the stored event is the
        // decorated one.
        registered.put("cct", e -> event("decorated " + e));
        EventScheduler scheduler = scheduler();
        scheduler.send(to("cct"), event("first"), results::add);
        scheduler.send(to("cct"), event("second"), results::add);
        // Each send schedules attempt 1 again; a second event does not raise the attempt number.
        assertEquals(List.of("persist cct decorated first", "schedule cct 1",
                "persist cct decorated second", "schedule cct 1"), log);
        assertEquals(2, results.size());
        assertTrue(results.get(0) == null && results.get(1) == null);
    }

    @Test
    public void failuresGoToTheCallbackAndStoreNothing() {
        // A backend whose decorate throws, to check that its exception reaches the callback.
        registered.put("broken", e -> { throw new IllegalStateException("cannot decorate"); });
        EventScheduler scheduler = scheduler();
        // No backend is registered under "unknown", so the registry returns null.
        scheduler.send(to("unknown"), event("lost"), results::add);
        scheduler.send(to("broken"), event("lost"), results::add);
        assertTrue(results.get(0) instanceof IllegalArgumentException);
        assertEquals("Transport backend 'unknown' is not registered", results.get(0).getMessage());
        assertEquals("cannot decorate", results.get(1).getMessage());
        // Neither failure reached the store or the backend.
        assertTrue(log.isEmpty());
    }
}
