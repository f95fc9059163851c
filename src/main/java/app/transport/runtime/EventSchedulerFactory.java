/*
 * Builds EventScheduler instances for Dagger from five providers: executor, backend registry,
 * TransportBackend, EventStore and Loader. get() reads each provider again on every call and
 * passes the values to newInstance, so any sharing of instances is left to the providers. create()
 * wraps providers in a factory, and newInstance() builds a scheduler directly from values already
 * in hand.
 */
package app.transport.runtime;

import app.loader.Loader;
import app.transport.backend.BackendRegistry;
import app.transport.persistence.EventStore;
import app.transport.scheduling.TransportBackend;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<TransportBackend> transportBackendProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<Loader> loaderProvider;

    public EventSchedulerFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> backendRegistryProvider, Provider<TransportBackend> transportBackendProvider, Provider<EventStore> eventStoreProvider, Provider<Loader> loaderProvider) {
        this.executorProvider = executorProvider;
        // The provider passed as backendRegistryProvider is kept under this shorter field name.
        this.registryProvider = backendRegistryProvider;
        this.transportBackendProvider = transportBackendProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.loaderProvider = loaderProvider;
    }

    public static EventSchedulerFactory create(Provider<Executor> executorProvider, Provider<BackendRegistry> backendRegistryProvider, Provider<TransportBackend> transportBackendProvider, Provider<EventStore> eventStoreProvider, Provider<Loader> loaderProvider) {
        return new EventSchedulerFactory(executorProvider, backendRegistryProvider, transportBackendProvider, eventStoreProvider, loaderProvider);
    }

    public static EventScheduler newInstance(Executor executor, BackendRegistry backendRegistry, TransportBackend transportBackend, EventStore eventStore, Loader loader) {
        return new EventScheduler(executor, backendRegistry, transportBackend, eventStore, loader);
    }

    @Override
    public EventScheduler get() {
        // Each call returns a new EventScheduler, with arguments passed in the same order as the
        // EventScheduler constructor.
        return newInstance(executorProvider.get(), registryProvider.get(), transportBackendProvider.get(), eventStoreProvider.get(), loaderProvider.get());
    }
}
