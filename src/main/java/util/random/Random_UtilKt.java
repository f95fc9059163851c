/*
 * Bit and range helpers for the random sources.
 */
package util.random;

/**
 * Helpers shared by the RandomSource implementations.
 */
public final class Random_UtilKt
{
    private Random_UtilKt() {
    }

    /**
     * Keeps the upper bitCount bits of value, shifted down to the low end; a bitCount of 0 gives 0.
     */
    public static int takeUpperBits(int value, int bitCount) {
        // With bitCount 4 and value -1, the shift gives 15 and the mask is -1, so the result is
        // 15. With bitCount 0, Java shifts by 32 mod 32, which is 0, so the mask of 0 is what
        // forces 0.
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    /**
     * Refuses an empty or reversed range [from, until).
     */
    public static void checkRangeBounds(long from, long until) {
        // A range with from 5 and until 5 is empty and throws.
        if (!(until > from)) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
    }

    /**
     * The index of the highest set bit, so a power of two gives its exponent.
     */
    public static int fastLog2(int value) {
        // fastLog2(8) is 3, and fastLog2(0) is -1.
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
