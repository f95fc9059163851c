/*
 * Kotlin platform random that delegates to the calling thread's ThreadLocalRandom.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomImpl extends AbstractPlatformRandom {

    @Override
    public long nextLong(long from, long until) {
        // Range is [from, until); from must be below until.
        return ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public Random getImpl() {
        // Fetched on each call, so every thread gets its own generator; the result should not be
        // handed to another thread.
        Random current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
