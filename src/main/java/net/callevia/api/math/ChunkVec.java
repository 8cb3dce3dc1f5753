package net.callevia.api.math;

/**
 * Immutable chunk-space coordinate. One chunk = 16x16 blocks horizontally.
 */
public record ChunkVec(int x, int z) {
    public static ChunkVec of(int x, int z) {
        return new ChunkVec(x, z);
    }

    /** Packed long key: x in the low 32 bits, z in the high 32 bits. */
    public long asLong() {
        // The layout matches MotionPredictor.pack, so the keys are interchangeable. The mask stops
        // a negative x from sign-extending into the z bits.
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    @Override public String toString() {
        return "ChunkVec(" + x + ", " + z + ")";
    }
}
