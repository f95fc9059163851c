/*
 * A holder with only a private constructor, so it is never instantiated.
 */
package app.transport.core;

/**
 * Names the logger that the transport's messages go to.
 */
public final class TransportLog {
    private TransportLog() {
    }
}
