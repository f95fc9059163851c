/*
 * Abstract random source: subclasses supply nextBits, nextInt and nextLong, and nextLongInRange
 * builds a uniform value in [from, until) on top of them. The nested Default forwards every call
 * to defaultImpl, which PlatformSupport supplies when the class is initialized.
 */
package util.random;

import util.platform.PlatformSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomSource
{
    public RandomSource() {
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract long nextLong();

    public long nextLongInRange(long from, long until) {
        Random_UtilKt.checkRangeBounds(from, until);
        long difference = until - from;
        long result;
        if (difference > 0L) {
            // Power of two: take the needed bits directly
            if ((-difference & difference) == difference) {
                int n = (int) difference;
                int nHi = (int) (difference >>> 32);
                if (n != 0) {
                    result = (long) this.nextBits(Random_UtilKt.fastLog2(n)) & 0xFFFFFFFFL;
                } else if (nHi == 1) {
                    result = (long) this.nextInt() & 0xFFFFFFFFL;
                } else {
                    // For d = 2^(32+k), the upper k bits come from nextBits, shifted up, and the
                    // lower 32 bits from an unsigned int.
                    result = ((long) this.nextBits(Random_UtilKt.fastLog2(nHi)) << 32) + ((long) this.nextInt() & 0xFFFFFFFFL);
                }
            } else {
                // Reject values that would bias the modulo
                long bits;
                long v;
                do {
                    // The unsigned shift gives a non-negative 63-bit value, so the modulo below
                    // never sees a negative operand.
                    bits = this.nextLong() >>> 1;
                    v = bits % difference;
                } while (bits - v + (difference - 1L) < 0L);

                result = v;
            }

            return from + result;
        } else {
            // Otherwise draw until a value falls inside the range
            do {
                // A non-positive difference means until - from overflowed, so the range is wide;
                // full longs are drawn until one falls inside it.
                result = this.nextLong();
            } while (!(from <= result && result < until));

            return result;
        }
    }

    public static final class Default extends RandomSource implements Serializable {
        private Default() {
            super();
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextBits(int bitCount) {
            // Default holds no state; this and each other override call getDefault, so every call
            // reaches defaultImpl.
            return RandomSource.getDefault().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return RandomSource.getDefault().nextInt();
        }

        @Override
        public long nextLong() {
            return RandomSource.getDefault().nextLong();
        }

        @Override
        public long nextLongInRange(long from, long until) {
            return RandomSource.getDefault().nextLongInRange(from, until);
        }
    }

    public static final Default defaultInstance = new Default(null);
    private static final RandomSource defaultImpl = PlatformSupport.implementations.defaultRandom();

    public static final RandomSource getDefault() {
        return defaultImpl;
    }
}
