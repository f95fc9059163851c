package app.transport.backend;

/**
 * Looks up transport backends by name.
 */
public interface BackendRegistry {
    /**
     * Returns null when no backend is registered under the name.
     */
    TransportBackendInstance get(String name);
}
