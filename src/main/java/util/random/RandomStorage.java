/*
 * A ThreadLocal that gives each thread its own Random.
 */
package util.random;

import java.util.Random;

/**
 * Holds one [Random] per thread, created the first time that thread calls get.
 */
public final class RandomStorage extends ThreadLocal<Random>
{
    @Override
    protected Random initialValue() {
        // Runs once per thread, on that thread's first get.
        return new Random();
    }
}
