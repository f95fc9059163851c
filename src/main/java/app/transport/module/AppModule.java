/*
 * Supplied by the app so the transport runtime can get its config and backend.
 */
package app.transport.module;

import android.content.Context;

import app.transport.persistence.EventStore;
import app.transport.scheduling.ConfigStore;
import app.transport.scheduling.TransportBackend;

/**
 * The app's side of the transport: it provides the config and the backend built on it.
 */
public interface AppModule {
    ConfigStore provideConfig();

    /**
     * Gets the event store and config that the runtime already holds, so the backend shares them.
     */
    TransportBackend provideBackend(Context context, EventStore eventStore, ConfigStore configStore);
}
