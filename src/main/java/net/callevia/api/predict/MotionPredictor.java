package net.callevia.api.predict;

import java.util.Arrays;

/**
 * Platform-independent chunk-motion prediction. Given a position and velocity it
 * projects where an entity will be N ticks ahead and which chunk(s) that
 * path crosses.
 *
 * <p>Units: Minecraft coordinates (blocks), velocity in blocks/tick. One
 * chunk = 16 blocks. Chunk keys are packed into primitive longs.
 */
public final class MotionPredictor {

    private MotionPredictor() {}

    /** Predicted world position after {@code ticksAhead} ticks at constant velocity. */
    public static double[] extrapolate(double x, double y, double z,
                                       double vx, double vy, double vz, int ticksAhead) {
        if (ticksAhead < 0) throw new IllegalArgumentException("ticksAhead must be >= 0");
        return new double[] { x + vx * ticksAhead, y + vy * ticksAhead, z + vz * ticksAhead };
    }

    /** Chunk coordinate containing a block coordinate (16-block chunks). */
    public static int chunk(double blockCoord) {
        // floor-div so negative coords land in the correct (negative) chunk.
        return (int) Math.floor(blockCoord / 16.0);
    }

    /** Pack a chunk (x,z) into one primitive long key: x in low 32 bits, z in high. */
    public static long pack(int chunkX, int chunkZ) {
        // Masking keeps a negative chunkX from filling the high 32 bits that hold z.
        return (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32);
    }

    public static int unpackX(long packed) { return (int) packed; }
    /**
     * The unsigned shift followed by the int cast recovers the signed z exactly.
     */
    public static int unpackZ(long packed) { return (int) (packed >>> 32); }

    /**
     * Distinct chunks the straight-line path crosses over {@code ticksAhead} ticks,
     * deduplicated in path order, as packed long keys. The horizontal path is
     * sampled every 8 blocks (half a chunk); at most {@code maxChunks} keys are
     * returned.
     */
    public static long[] pathChunks(double x, double z, double vx, double vz,
                                    int ticksAhead, int maxChunks) {
        if (ticksAhead < 0) throw new IllegalArgumentException("ticksAhead must be >= 0");
        // For example, speed 2 blocks/tick over 10 ticks gives 20 blocks, so steps = 3. The path
        // is then sampled at t = 0, 3.33, 6.67 and 10 ticks.
        double dist = Math.hypot(vx, vz) * ticksAhead;            // horizontal blocks
        // Zero velocity or zero ticks still gives one step, and both samples fall in the start
        // chunk, so one key is returned.
        int steps = Math.max(1, (int) Math.ceil(dist / 8.0));      // sample every 8 blocks
        // maxChunks of 0 returns an empty array, and a negative value throws
        // NegativeArraySizeException.
        long[] out = new long[Math.min(maxChunks, steps + 1)];
        int n = 0;
        long last = Long.MIN_VALUE;
        for (int i = 0; i <= steps && n < out.length; i++) {
            double t = (double) i / steps * ticksAhead;
            long c = pack(chunk(x + vx * t), chunk(z + vz * t));
            // Comparing with the previous sample skips the common repeat cheaply. The linear scan
            // catches a path that re-enters an earlier chunk.
            if (c != last) {
                boolean seen = false;
                for (int j = 0; j < n; j++) { if (out[j] == c) { seen = true; break; } }
                if (!seen) out[n++] = c;
                last = c;
            }
        }
        // The array is copied only when fewer keys than its capacity were found.
        return n == out.length ? out : Arrays.copyOf(out, n);
    }
}
