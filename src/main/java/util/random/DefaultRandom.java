package util.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * Delegates to the [Random] held in its storage.
 */
public final class DefaultRandom extends BaseRandom
{
    private final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        Random random = this.storage.get();
        // A null from storage fails here, naming the expression.
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
