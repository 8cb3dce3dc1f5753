/*
 * Tests ThreadGuard, which compares the current ThreadContext domain with the domains a caller
 * requires or forbids. In STRICT mode a failed check throws IllegalStateException, in WARN mode it
 * prints to stderr and returns, and in OFF mode it does nothing. The tests also check that thread
 * marks are per thread.
 */
package net.callevia.api.guard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import net.callevia.api.thread.ThreadContext;
import net.callevia.api.thread.ThreadDomain;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ThreadGuardTest {

    /**
     * The mode is shared while the mark belongs to this thread, so both are put back for the next
     * test.
     */
    @AfterEach
    void reset() {
        ThreadGuard.setMode(ThreadGuard.Mode.STRICT);
        ThreadContext.set(ThreadDomain.ASYNC);
    }

    @Test
    void unmarkedThreadIsAsyncAndMarksStayOnTheirThread() throws Exception {
        // A mark set on this thread is not seen by a new thread, which reads ASYNC, and the mark
        // here is unchanged afterward.
        assertEquals(ThreadDomain.ASYNC, ThreadContext.current());
        ThreadContext.set(ThreadDomain.REGION);
        AtomicReference<ThreadDomain> other = new AtomicReference<>();
        Thread t = new Thread(() -> other.set(ThreadContext.current()));
        t.start();
        t.join();
        assertEquals(ThreadDomain.ASYNC, other.get());
        assertEquals(ThreadDomain.REGION, ThreadContext.current());
    }

    @Test
    void strictRequireThrowsNamingBothDomainsUntilTheThreadIsMarked() {
        // The message names both the required domain and the actual one; once the thread is marked
        // REGION the same call passes.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> ThreadGuard.require(ThreadDomain.REGION));
        assertTrue(e.getMessage().contains("required REGION but was ASYNC"), e.getMessage());
        ThreadContext.set(ThreadDomain.REGION);
        ThreadGuard.require(ThreadDomain.REGION);
    }

    @Test
    void warnPrintsAndReturnsWhileOffSkips() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            // WARN prints a line with the ThreadGuard prefix and returns; under OFF even checks
            // that would fail in STRICT print nothing.
            ThreadGuard.setMode(ThreadGuard.Mode.WARN);
            ThreadGuard.require(ThreadDomain.GLOBAL);
            assertTrue(buf.toString().startsWith("WARN [Threadcore/ThreadGuard]"), buf.toString());
            buf.reset();
            ThreadGuard.setMode(ThreadGuard.Mode.OFF);
            ThreadGuard.require(ThreadDomain.GLOBAL);
            ThreadGuard.forbid(ThreadDomain.ASYNC);
            ThreadGuard.requireAny();
            assertEquals("", buf.toString());
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void forbidRequireAnyAndIs() {
        // forbid throws only when the current domain is the forbidden one, and requireAny passes
        // when the current domain is in the list. With no domains requireAny always fails, and the
        // message shows "[]".
        ThreadContext.set(ThreadDomain.GLOBAL);
        ThreadGuard.forbid(ThreadDomain.REGION);
        assertThrows(IllegalStateException.class, () -> ThreadGuard.forbid(ThreadDomain.GLOBAL));
        ThreadGuard.requireAny(ThreadDomain.REGION, ThreadDomain.GLOBAL);
        IllegalStateException e = assertThrows(IllegalStateException.class, ThreadGuard::requireAny);
        assertTrue(e.getMessage().contains("required one of []"), e.getMessage());
        assertTrue(ThreadGuard.is(ThreadDomain.GLOBAL));
        // With OFF set, is(REGION) on the GLOBAL-marked thread returns false.
        ThreadGuard.setMode(ThreadGuard.Mode.OFF);
        assertFalse(ThreadGuard.is(ThreadDomain.REGION));
    }
}
