/*
 * Addresses an event to a backend by its name.
 */
package app.transport.core;

/**
 * Where an event goes: the name of the backend registered for it.
 */
public interface TransportContext {
    String getBackendName();
}
