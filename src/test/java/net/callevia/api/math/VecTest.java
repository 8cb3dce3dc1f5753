/*
 * Checks that block-to-chunk conversion floors negative coordinates and that packed keys keep
 * their bit layouts.
 */
package net.callevia.api.math;

import static org.junit.jupiter.api.Assertions.*;

import net.callevia.api.predict.MotionPredictor;
import org.junit.jupiter.api.Test;

class VecTest {

    @Test
    void toChunkFloorsNegativeCoordinates() {
        assertEquals(ChunkVec.of(-1, 0), BlockVec.of(-1, 0, 0).toChunk());
        assertEquals(ChunkVec.of(-2, 0), BlockVec.of(-17, 0, 15).toChunk());
    }

    @Test
    void packedKeysFollowTheirLayouts() {
        assertEquals(MotionPredictor.pack(-3, -5), ChunkVec.of(-3, -5).asLong());
        long key = BlockVec.of(1, 2, 3).asLong();
        // Block keys hold x above bit 38, y in 12 bits from bit 26, and z in the low 26 bits.
        assertEquals(1, key >>> 38);
        assertEquals(2, (key >>> 26) & 0xFFF);
        assertEquals(3, key & 0x3FFFFFF);
    }
}
