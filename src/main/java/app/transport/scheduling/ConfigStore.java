package app.transport.scheduling;

/**
 * The transport's scheduling configuration, as the app's module provides it.
 */
public interface ConfigStore {
}
