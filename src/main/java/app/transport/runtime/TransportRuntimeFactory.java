/*
 * Supplies the TransportBackend for Dagger by passing a Context, EventStore, ConfigStore and
 * AppModule to TransportRuntime.create. get() reads all four providers on every call and delegates
 * to the static provideBackend. Code that already holds the values can call provideBackend
 * directly. A null from TransportRuntime.create is rejected by checkNotNull with the message
 * shown.
 */
package app.transport.runtime;

import android.content.Context;

import app.transport.module.AppModule;
import app.transport.persistence.EventStore;
import app.transport.scheduling.ConfigStore;
import app.transport.scheduling.TransportBackend;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransportRuntimeFactory implements Factory<TransportBackend> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<ConfigStore> configProvider;
    private final Provider<AppModule> appModuleProvider;

    public TransportRuntimeFactory(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<ConfigStore> configProvider, Provider<AppModule> appModuleProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.appModuleProvider = appModuleProvider;
    }

    public static TransportRuntimeFactory create(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<ConfigStore> configProvider, Provider<AppModule> appModuleProvider) {
        return new TransportRuntimeFactory(contextProvider, eventStoreProvider, configProvider, appModuleProvider);
    }

    public static TransportBackend provideBackend(Context context, EventStore eventStore, ConfigStore configStore, AppModule appModule) {
        // A null result throws a NullPointerException here instead of reaching code that expects a
        // backend.
        return dagger.internal.Preconditions.checkNotNull(TransportRuntime.create(context, eventStore, configStore, appModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransportBackend get() {
        // Providers are read in parameter order and the result is not cached, so each call builds
        // a fresh backend.
        return provideBackend(contextProvider.get(), eventStoreProvider.get(), configProvider.get(), appModuleProvider.get());
    }
}
