package net.callevia.api;

import net.callevia.api.mutation.MutationGate;
import net.callevia.api.scheduler.RegionScheduler;
import net.callevia.api.snapshot.SnapshotService;

/**
 * Static access point for the Threadcore core subsystems, populated through
 * {@link #install(RegionScheduler, MutationGate, SnapshotService)}.
 */
public final class ThreadcoreAPI {
    private static volatile RegionScheduler scheduler;
    private static volatile MutationGate mutationGate;
    private static volatile SnapshotService snapshots;

    private ThreadcoreAPI() {}

    public static void install(RegionScheduler s, MutationGate g, SnapshotService snap) {
        // These are three separate volatile writes, not one atomic step. A concurrent reader can
        // see some subsystems installed while others are still null, which is why isAvailable
        // checks all three.
        scheduler = s;
        mutationGate = g;
        snapshots = snap;
    }

    /**
     * Returns null until install has run.
     */
    public static RegionScheduler getScheduler() {
        return scheduler;
    }

    public static MutationGate getMutationGate() {
        return mutationGate;
    }

    public static SnapshotService getSnapshotService() {
        return snapshots;
    }

    /**
     * True once all three subsystems above have been installed.
     */
    public static boolean isAvailable() {
        return scheduler != null && mutationGate != null && snapshots != null;
    }
}
