/*
 * Builds the transport backend by delegating to the app module.
 */
package app.transport.runtime;

import android.content.Context;

import app.transport.module.AppModule;
import app.transport.persistence.EventStore;
import app.transport.scheduling.ConfigStore;
import app.transport.scheduling.TransportBackend;

public final class TransportRuntime {
    private TransportRuntime() {
    }

    /**
     * The backend that the app's module provides for this context, event store and config.
     */
    public static TransportBackend create(Context context, EventStore eventStore, ConfigStore configStore, AppModule appModule) {
        // Delegates entirely to the module, which gets the same event store and config that the
        // caller passes, with nothing wrapped or cached.
        return appModule.provideBackend(context, eventStore, configStore);
    }
}
