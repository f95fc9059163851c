package app.transport.core;

/**
 * An event to be sent; backends decorate it and the event store keeps it.
 */
public interface TransportEvent {
}
