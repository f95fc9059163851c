package app.transport.runtime;

import app.transport.module.AppModule;
import app.transport.scheduling.ConfigStore;
import r6.a_2;
import z1.b_2;

public final class ConfigFactory implements b_2<ConfigStore> {
    private final a_2<AppModule> moduleProvider;

    public ConfigFactory(a_2<AppModule> appModuleProvider) {

        this.moduleProvider = appModuleProvider;
    }

    public static ConfigStore provideConfig(AppModule appModule) {

        return z1.d_2.c(ConfigModule.provideConfig(appModule), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigFactory create(a_2<AppModule> appModuleProvider) {

        return new ConfigFactory(appModuleProvider);
    }

    /**
     * Reads the module from its provider on every call, then builds the config through
     * provideConfig.
     */
    @Override
    public ConfigStore get() {

        return provideConfig(moduleProvider.get());
    }
}
