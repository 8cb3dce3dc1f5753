package net.callevia.api.mutation;

import net.callevia.api.math.BlockStateRef;
import net.callevia.api.math.BlockVec;
import net.callevia.api.region.RegionKey;

/**
 * Entry point for block state writes and region-bound mutation tasks.
 */
public interface MutationGate {

    /**
     * Set a block state at {@code pos} in {@code world} with the supplied
     * update flags.
     */
    void setBlockState(String world, BlockVec pos, BlockStateRef state, int flags);

    /**
     * Submit a mutation task for the region containing {@code pos} in {@code world}.
     */
    void submitMutation(String world, BlockVec pos, Runnable task);

    /**
     * Submit a mutation task keyed by an already resolved RegionKey.
     */
    void submitMutation(RegionKey key, Runnable task);
}
