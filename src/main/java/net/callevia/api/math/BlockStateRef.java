package net.callevia.api.math;

/**
 * Lightweight opaque handle for a block state, paired with a debug name.
 * Callers hand this to {@link net.callevia.api.mutation.MutationGate}.
 */
public final class BlockStateRef {
    private final Object handle;
    private final String debugName;

    private BlockStateRef(Object handle, String debugName) {
        this.handle = handle;
        this.debugName = debugName;
    }

    /**
     * Neither argument is checked. The debug name is used only by toString, and equality stays
     * identity-based because equals is not overridden.
     */
    public static BlockStateRef wrap(Object blockState, String debugName) {
        return new BlockStateRef(blockState, debugName);
    }

    public Object handle() { return handle; }

    @Override public String toString() { return "BlockStateRef(" + debugName + ")"; }
}
