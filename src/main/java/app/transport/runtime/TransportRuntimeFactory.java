package app.transport.runtime;

import android.content.Context;

import app.transport.module.AppModule;
import app.transport.persistence.EventStore;
import app.transport.scheduling.ConfigStore;
import app.transport.scheduling.TransportBackend;
import r6.a_2;
import z1.b_2;

/**
 * Supplies the TransportBackend built by TransportRuntime.create from a context, event store,
 * config and module.
 */
public final class TransportRuntimeFactory implements b_2<TransportBackend> {
    private final a_2<Context> contextProvider;
    private final a_2<EventStore> eventStoreProvider;
    private final a_2<ConfigStore> configProvider;
    /**
     * Holds the AppModule provider, passed as the last argument to TransportRuntime.create.
     */
    private final a_2<AppModule> clockProvider;

    public TransportRuntimeFactory(a_2<Context> contextProvider, a_2<EventStore> eventStoreProvider, a_2<ConfigStore> configProvider, a_2<AppModule> appModuleProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = appModuleProvider;
    }

    public static TransportRuntimeFactory create(a_2<Context> contextProvider, a_2<EventStore> eventStoreProvider, a_2<ConfigStore> configProvider, a_2<AppModule> appModuleProvider) {
        return new TransportRuntimeFactory(contextProvider, eventStoreProvider, configProvider, appModuleProvider);
    }

    public static TransportBackend provideBackend(Context context, EventStore eventStore, ConfigStore configStore, AppModule appModule) {
        return z1.d_2.c(TransportRuntime.create(context, eventStore, configStore, appModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * All four providers are read again on every call; nothing is cached here.
     */
    @Override
    public TransportBackend get() {
        return provideBackend(contextProvider.get(), eventStoreProvider.get(), configProvider.get(), clockProvider.get());
    }
}
