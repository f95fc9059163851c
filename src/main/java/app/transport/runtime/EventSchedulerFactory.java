package app.transport.runtime;

import app.loader.Loader;
import app.transport.backend.BackendRegistry;
import app.transport.persistence.EventStore;
import app.transport.scheduling.TransportBackend;
import r6.a_2;
import z1.b_2;

import java.util.concurrent.Executor;

/**
 * Builds a new EventScheduler on every get call; nothing is cached here.
 */
public final class EventSchedulerFactory implements b_2<EventScheduler> {
    /**
     * Holds the Executor provider, whatever the name says; backendProviderField holds the
     * TransportBackend provider.
     */
    private final a_2<Executor> backendProvider;
    private final a_2<BackendRegistry> registryProvider;
    private final a_2<TransportBackend> backendProviderField;
    private final a_2<EventStore> eventStoreProvider;
    private final a_2<Loader> workSchedulerProvider;

    public EventSchedulerFactory(a_2<Executor> executorProvider, a_2<BackendRegistry> backendRegistryProvider, a_2<TransportBackend> transportBackendProvider, a_2<EventStore> eventStoreProvider, a_2<Loader> loaderProvider) {
        this.backendProvider = executorProvider;
        this.registryProvider = backendRegistryProvider;
        this.backendProviderField = transportBackendProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.workSchedulerProvider = loaderProvider;
    }

    public static EventSchedulerFactory create(a_2<Executor> executorProvider, a_2<BackendRegistry> backendRegistryProvider, a_2<TransportBackend> transportBackendProvider, a_2<EventStore> eventStoreProvider, a_2<Loader> loaderProvider) {
        return new EventSchedulerFactory(executorProvider, backendRegistryProvider, transportBackendProvider, eventStoreProvider, loaderProvider);
    }

    /**
     * Builds directly from values, with arguments in the EventScheduler constructor's order.
     */
    public static EventScheduler newInstance(Executor executor, BackendRegistry backendRegistry, TransportBackend transportBackend, EventStore eventStore, Loader loader) {
        return new EventScheduler(executor, backendRegistry, transportBackend, eventStore, loader);
    }

    /**
     * Each provider is queried once per call, in constructor-argument order.
     */
    @Override
    public EventScheduler get() {
        return newInstance(backendProvider.get(), registryProvider.get(), backendProviderField.get(), eventStoreProvider.get(), workSchedulerProvider.get());
    }
}
