package net.callevia.api.math;

/**
 * Immutable block-space world coordinate. Pure value record,
 * no allocation beyond the object itself.
 */
public record BlockVec(int x, int y, int z) {
    public static BlockVec of(int x, int y, int z) {
        return new BlockVec(x, y, z);
    }

    /** Chunk containing this block. */
    public ChunkVec toChunk() {
        // An arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1 and x =
        // -17 gives chunk -2.
        return new ChunkVec(x >> 4, z >> 4);
    }

    /** Packed long key: 26 bits x (high), 12 bits y, 26 bits z (low). */
    public long asLong() {
        // Only 26 bits of x and z and 12 bits of y are kept. Coordinates outside those ranges
        // wrap, so y values 4096 apart produce the same key.
        return ((long) (x & 0x3FFFFFF) << 38)
             | ((long) (y & 0xFFF) << 26)
             | ((long) (z & 0x3FFFFFF));
    }

    @Override public String toString() {
        return "BlockVec(" + x + ", " + y + ", " + z + ")";
    }
}
