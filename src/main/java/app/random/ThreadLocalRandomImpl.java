package app.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Delegates to ThreadLocalRandom, so each thread draws from its own generator.
 */
public final class ThreadLocalRandomImpl extends AbstractPlatformRandom {

    @Override
    public long nextLong(long l, long l2) {
        // Range is [l, l2); l must be below l2.
        return ThreadLocalRandom.current().nextLong(l, l2);
    }

    @Override
    public Random getImpl() {
        Random current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
