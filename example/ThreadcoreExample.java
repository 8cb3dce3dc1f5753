/*
 * Acts out both sides of the library in one process: main marks itself GLOBAL, marks a
 * single-thread executor REGION, and installs a MutationGate that writes into a shared map and
 * hands every submitted task to that worker. Then, as a plug-in, it queues two writes to the same
 * block, waits on a latch for both, and checks contract enforcement on the marked worker and on an
 * unmarked thread. Finally it scans a fixture class for contract conflicts, predicts a path and a
 * position, and reads a config value.
 */
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.callevia.api.ThreadcoreAPI;
import net.callevia.api.annotation.AsyncReadOnly;
import net.callevia.api.annotation.ContractValidator;
import net.callevia.api.annotation.RegionSafe;
import net.callevia.api.annotation.RequiresMainEquivalent;
import net.callevia.api.config.Props;
import net.callevia.api.guard.ThreadGuard;
import net.callevia.api.math.BlockStateRef;
import net.callevia.api.math.BlockVec;
import net.callevia.api.mutation.MutationGate;
import net.callevia.api.predict.MotionPredictor;
import net.callevia.api.region.RegionKey;
import net.callevia.api.scheduler.RegionScheduler;
import net.callevia.api.snapshot.SnapshotService;
import net.callevia.api.thread.ThreadContext;
import net.callevia.api.thread.ThreadDomain;

/**
 * Plays the server core's part (one region worker, a mutation gate, empty scheduler and
 * snapshot subsystems), installs it, then uses the library as a plug-in would.
 */
public class ThreadcoreExample {

    /** A fixture for the static contract scan: two contracts on one method, a mismatch on another. */
    @RegionSafe
    static class Fixture {
        @RegionSafe @AsyncReadOnly void conflicting() {}
        @RequiresMainEquivalent void mismatched() {}
    }

    public static void main(String[] args) throws Exception {
        // --- the server core's part ---
        ThreadContext.set(ThreadDomain.GLOBAL);
        ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "region-worker"));
        // get() blocks until the mark is set, and because the executor has one thread, every later
        // task runs on this same REGION-marked thread.
        worker.submit(() -> ThreadContext.set(ThreadDomain.REGION)).get();
        Map<Long, BlockStateRef> blocks = new ConcurrentHashMap<>();
        MutationGate gate = new MutationGate() {
            public void setBlockState(String world, BlockVec pos, BlockStateRef state, int flags) {
                blocks.put(pos.asLong(), state);
                System.out.println("write " + world + " " + pos + " = " + state + " flags " + flags);
            }
            // Both overloads ignore where the change lands and queue it on the single worker, so
            // tasks run one at a time in submission order.
            public void submitMutation(String world, BlockVec pos, Runnable task) { worker.execute(task); }
            public void submitMutation(RegionKey key, Runnable task) { worker.execute(task); }
        };
        System.out.println("available before install: " + ThreadcoreAPI.isAvailable());
        ThreadcoreAPI.install(new RegionScheduler() {}, gate, new SnapshotService() {});
        System.out.println("available after install: " + ThreadcoreAPI.isAvailable());

        // --- the plug-in's part ---
        MutationGate api = ThreadcoreAPI.getMutationGate();
        BlockVec pos = BlockVec.of(-17, 64, 40);
        CountDownLatch done = new CountDownLatch(2);
        api.submitMutation("world", pos, () -> {
            ThreadGuard.require(ThreadDomain.REGION);
            api.setBlockState("world", pos, BlockStateRef.wrap("stone", "stone"), 3);
            done.countDown();
        });
        // Queued after the stone write on the same worker, so glass with flags 2 is the value left
        // in the map when the latch opens.
        api.submitMutation(new RegionKey("world", -1, 0), () -> {
            ThreadGuard.require(ThreadDomain.REGION);
            api.setBlockState("world", pos, BlockStateRef.wrap("glass", "glass"), 2);
            done.countDown();
        });
        done.await();
        // Block (-17, 40) floors to chunk (-2, 2).
        System.out.println("block " + pos + " is in " + pos.toChunk() + ", now " + blocks.get(pos.asLong()));

        System.out.println("enforce @RegionSafe on worker: "
                + worker.submit(() -> ContractValidator.enforce(RegionSafe.class, "tick")).get());
        // A new thread is unmarked and so ASYNC, which fails @RegionSafe, so this prints a message
        // instead of null.
        Thread plain = new Thread(() -> System.out.println("enforce @RegionSafe on plain thread: "
                + ContractValidator.enforce(RegionSafe.class, "tick")));
        plain.start();
        plain.join();

        // Reports one problem for conflicting, which carries two contracts, and one for
        // mismatched, whose contract differs from the class's.
        ContractValidator.validate(Fixture.class).forEach(p -> System.out.println("contract problem: " + p));

        // Starting at (10, 10) with velocity (3, -2) for 20 ticks ends at (70, -30), which is
        // chunk (4, -2); the last argument caps how many keys come back.
        for (long key : MotionPredictor.pathChunks(10, 10, 3, -2, 20, 8)) {
            System.out.println("path chunk " + MotionPredictor.unpackX(key) + ", " + MotionPredictor.unpackZ(key));
        }
        System.out.println("position in 20 ticks: " + Arrays.toString(MotionPredictor.extrapolate(10, 64, 10, 3, 0, -2, 20)));

        // Reads threadcore.viewDistance, then the legacy shadowmark prefix, and falls back to 8 if
        // neither holds an int.
        System.out.println("viewDistance: " + Props.getInt("viewDistance", 8));
        // Without shutdown the non-daemon worker thread keeps waiting for tasks and the JVM does
        // not exit.
        worker.shutdown();
    }
}
