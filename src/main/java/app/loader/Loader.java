/*
 * Declares a generic load step fed by a Provider's get supplier.
 */
package app.loader;

public interface Loader {
    <T> T load(Provider<T> provider);

    interface Provider<T> {
        T get();
    }
}
