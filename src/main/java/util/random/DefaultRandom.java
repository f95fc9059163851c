package util.random;

import util.runtime.NullChecks;

import java.util.Random;

/**
 * Delegates to the [Random] held in its storage.
 */
public final class DefaultRandom extends BaseRandom
{
    private final RandomStorage storage = new RandomStorage();

    @Override
    public Random getRandom() {
        Object random = this.storage.get();
        // A null from storage fails here, naming the expression, before the cast.
        NullChecks.checkExpressionNotNull(random, "implStorage.get()");
        return (Random) random;
    }
}
