/*
 * Tests MotionPredictor's constant-velocity extrapolation, its floor-based chunk keys for negative
 * coordinates, and the ordered, capped list of chunks a path crosses.
 */
package net.callevia.api.predict;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MotionPredictorTest {

    @Test
    void extrapolateAtConstantVelocity() {
        // Ten ticks at (1, 0, -0.4) from (0, 64, 0) lands on (10, 64, -4); a negative tick count
        // throws.
        assertArrayEquals(new double[] {10, 64, -4}, MotionPredictor.extrapolate(0, 64, 0, 1, 0, -0.4, 10), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> MotionPredictor.extrapolate(0, 0, 0, 0, 0, 0, -1));
    }

    @Test
    void chunkKeysRoundTripNegatives() {
        assertEquals(-1, MotionPredictor.chunk(-0.5));
        long key = MotionPredictor.pack(-7, -9);
        assertEquals(-7, MotionPredictor.unpackX(key));
        assertEquals(-9, MotionPredictor.unpackZ(key));
    }

    @Test
    void pathChunksListsCrossedChunksInOrder() {
        // Zero velocity gives only the start chunk. From (1, 1), moving 2 per tick for 16 ticks
        // ends at (33, 33), chunk (2, 2), through the diagonal chunks only, and a cap of 2 keeps
        // the first two.
        assertArrayEquals(new long[] {MotionPredictor.pack(0, 0)}, MotionPredictor.pathChunks(1, 1, 0, 0, 20, 8));
        long[] diagonal = {MotionPredictor.pack(0, 0), MotionPredictor.pack(1, 1), MotionPredictor.pack(2, 2)};
        assertArrayEquals(diagonal, MotionPredictor.pathChunks(1, 1, 2, 2, 16, 8));
        assertArrayEquals(new long[] {diagonal[0], diagonal[1]}, MotionPredictor.pathChunks(1, 1, 2, 2, 16, 2));
        assertThrows(IllegalArgumentException.class, () -> MotionPredictor.pathChunks(0, 0, 1, 1, -1, 8));
    }
}
