package util.random;

import java.util.Random;

/**
 * Implements the generation methods by delegating to the [Random] returned by [getRandom].
 */
public abstract class BaseRandom extends RandomSource
{
    /** Gets an internal instance of [Random] to delegate generation to. */
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        // Each call consumes exactly one nextInt from the delegate, whatever bitCount is.
        // takeUpperBits shapes the result.
        return Random_UtilKt.takeUpperBits(this.getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return this.getRandom().nextInt();
    }

    @Override
    public long nextLong() {
        return this.getRandom().nextLong();
    }
}
