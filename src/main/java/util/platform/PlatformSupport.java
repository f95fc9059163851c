/*
 * Gives the platform's default implementations through one shared instance.
 */
package util.platform;

import util.random.DefaultRandom;
import util.random.RandomSource;

/**
 * The platform's implementations, reached through [implementations].
 */
public class PlatformSupport
{
    /**
     * Created when the class loads and shared by every caller.
     */
    public static final PlatformSupport implementations = new PlatformSupport();

    /** A new generator backed by one java.util.Random per thread. */
    public RandomSource defaultRandom() {
        // Returns a new object on every call.
        return new DefaultRandom();
    }
}
