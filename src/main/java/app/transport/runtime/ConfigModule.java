/*
 * Exposes the app module's config to the runtime's factories.
 */
package app.transport.runtime;

import app.transport.module.AppModule;
import app.transport.scheduling.ConfigStore;

public final class ConfigModule {
    private ConfigModule() {
    }

    /**
     * The config that the app's module provides.
     */
    public static ConfigStore provideConfig(AppModule appModule) {
        // Passes the call straight through and adds no caching, so each call asks the module
        // again.
        return appModule.provideConfig();
    }
}
