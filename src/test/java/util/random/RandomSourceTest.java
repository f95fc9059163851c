/*
 * Checks the long-range draws of RandomSource: values stay within half-open ranges [from, until),
 * an empty range throws, and, through a scripted generator, each kind of range turns given bits
 * into an exact value. scripted wraps a java.util.Random whose nextInt and nextLong both pop from
 * one queue in call order, inside an anonymous BaseRandom. Each assertion therefore fixes both how
 * many draws a range consumes and how they are mapped.
 */
package util.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.random.ThreadLocalRandomImpl;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under Robolectric: kotlin's Random, which ThreadLocalRandomImpl extends, reads android.os.Build. */
@RunWith(RobolectricTestRunner.class)
public class RandomSourceTest {
    @Test
    public void drawsLongsInTheirRanges() {
        RandomSource random = new DefaultRandom();
        Set<Long> seen = new HashSet<>();
        // With 500 draws from the 8 values -3 to 4, missing any one is vanishingly unlikely, so
        // seeing 8 distinct values shows both ends are reached and 5 never is.
        for (int i = 0; i < 500; i++) {
            long small = random.nextLongInRange(-3, 5);
            long odd = random.nextLongInRange(10, 13);
            // The size of this range, 0 - Long.MIN_VALUE, overflows a long and comes out negative.
            long wide = RandomSource.defaultInstance.nextLongInRange(Long.MIN_VALUE, 0);
            long local = new ThreadLocalRandomImpl().nextLong(100, 103);
            assertTrue(small >= -3 && small < 5 && odd >= 10 && odd < 13 && wide < 0 && local >= 100 && local < 103);
            seen.add(small);
        }
        assertEquals(8, seen.size());
        assertTrue(RandomSource.getDefault() instanceof DefaultRandom);
        // Compared by identity: getImpl must hand back the calling thread's ThreadLocalRandom
        // itself.
        assertTrue(new ThreadLocalRandomImpl().getImpl() == ThreadLocalRandom.current());
        try {
            random.nextLongInRange(7, 7);
            fail("an empty range was accepted");
        } catch (IllegalArgumentException e) {
            // The exact message is asserted, so rewording it breaks this test.
            assertEquals("Random range is empty: [7, 7).", e.getMessage());
        }
    }

    @Test
    public void eachRangeKindMapsTheDrawnBits() {
        // A 2^k range takes the top k bits of one int; 2^32 the whole int read unsigned.
        assertEquals(17, scripted(-1).nextLongInRange(10, 18));
        // The top 3 bits of 0xA0000000 are 101 = 5, giving 15.
        assertEquals(10 + 5, scripted(0xA0000000L).nextLongInRange(10, 18));
        assertEquals((1L << 32) - 1, scripted(-1).nextLongInRange(0, 1L << 32));
        // 2^34: two bits for the high word, a full unsigned int for the low word.
        assertEquals((1L << 34) - 1, scripted(-1, -1).nextLongInRange(0, 1L << 34));
        // Other ranges: (nextLong >>> 1) % size, a draw near the top that would bias is rejected.
        assertEquals(100 + 5, scripted(-1, 50).nextLongInRange(100, 110));
        // A range wider than a long draws until a value falls inside.
        assertEquals(-7, scripted(5, Long.MAX_VALUE, -7).nextLongInRange(Long.MIN_VALUE, 1));
    }

    /** A RandomSource whose ints and longs come from the given values, in order. */
    private static RandomSource scripted(long... values) {
        ArrayDeque<Long> queue = new ArrayDeque<>();
        Arrays.stream(values).forEach(queue::add);
        Random random = new Random() {
            // The cast unboxes the long and keeps its low 32 bits, so 0xA0000000L becomes that int
            // bit pattern; an exhausted queue makes remove() throw, so an extra draw fails the
            // test.
            @Override public int nextInt() { return (int) (long) queue.remove(); }
            @Override public long nextLong() { return queue.remove(); }
        };
        return new BaseRandom() {
            // Only getRandom is overridden, so the range arithmetic under test is BaseRandom's
            // own.
            @Override public Random getRandom() { return random; }
        };
    }
}
