/*
 * Supplies a ConfigStore through Dagger's Factory interface: get() takes the AppModule from its
 * provider, passes it to ConfigModule.provideConfig, and checkNotNull turns a null result into an
 * exception.
 */
package app.transport.runtime;

import app.transport.module.AppModule;
import app.transport.scheduling.ConfigStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<ConfigStore> {
    private final Provider<AppModule> moduleProvider;

    public ConfigFactory(Provider<AppModule> appModuleProvider) {

        this.moduleProvider = appModuleProvider;
    }

    public static ConfigStore provideConfig(AppModule appModule) {

        // A null from ConfigModule throws a NullPointerException with this message, so callers
        // never receive a null store.
        return dagger.internal.Preconditions.checkNotNull(ConfigModule.provideConfig(appModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigFactory create(Provider<AppModule> appModuleProvider) {

        return new ConfigFactory(appModuleProvider);
    }

    @Override
    public ConfigStore get() {

        return provideConfig(moduleProvider.get());
    }
}
