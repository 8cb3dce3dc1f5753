/*
 * Checks that ThreadcoreAPI reports itself available only after install receives all three
 * subsystems, and that its getters then return the very instances passed in.
 */
package net.callevia.api;

import static org.junit.jupiter.api.Assertions.*;

import net.callevia.api.math.BlockStateRef;
import net.callevia.api.math.BlockVec;
import net.callevia.api.mutation.MutationGate;
import net.callevia.api.region.RegionKey;
import net.callevia.api.scheduler.RegionScheduler;
import net.callevia.api.snapshot.SnapshotService;
import org.junit.jupiter.api.Test;

class ThreadcoreAPITest {

    @Test
    void availableOnlyOnceAllThreeSubsystemsAreInstalled() {
        RegionScheduler scheduler = new RegionScheduler() {};
        SnapshotService snapshots = new SnapshotService() {};
        MutationGate gate = new MutationGate() {
            public void setBlockState(String world, BlockVec pos, BlockStateRef state, int flags) {}
            public void submitMutation(String world, BlockVec pos, Runnable task) {}
            public void submitMutation(RegionKey key, Runnable task) {}
        };
        // A null gate leaves the API unavailable, and calling install again with all three set
        // makes it available, so install can be repeated.
        ThreadcoreAPI.install(scheduler, null, snapshots);
        assertFalse(ThreadcoreAPI.isAvailable());
        ThreadcoreAPI.install(scheduler, gate, snapshots);
        assertTrue(ThreadcoreAPI.isAvailable());
        assertSame(scheduler, ThreadcoreAPI.getScheduler());
        assertSame(gate, ThreadcoreAPI.getMutationGate());
        assertSame(snapshots, ThreadcoreAPI.getSnapshotService());
    }
}
