package net.callevia.api.guard;

import net.callevia.api.thread.ThreadContext;
import net.callevia.api.thread.ThreadDomain;

/**
 * Static guard utility for asserting that code executes within the expected
 * ThreadDomain.
 *
 * <p>In {@link Mode#STRICT} violations throw {@link IllegalStateException};
 * in {@link Mode#WARN} they are printed to stderr; {@link Mode#OFF} skips checks.
 */
public final class ThreadGuard {

    public enum Mode { STRICT, WARN, OFF }

    /**
     * The default mode is STRICT. The field is volatile, so setMode takes effect on all threads
     * without locking.
     */
    private static volatile Mode mode = Mode.STRICT;

    public static void setMode(Mode m) { mode = m; }
    public static Mode getMode()      { return mode; }

    private ThreadGuard() {}

    /**
     * Requires the current thread to be in the given domain.
     *
     * @throws IllegalStateException in strict mode if the current domain does not match
     */
    public static void require(ThreadDomain required) {
        // OFF returns before the domain lookup, so disabled checks cost only this comparison.
        if (mode == Mode.OFF) return;
        ThreadDomain current = ThreadContext.current();
        if (current != required) {
            String msg = String.format(
                    "[Threadcore/ThreadGuard] Thread domain violation: required %s but was %s (thread: %s)",
                    required, current, Thread.currentThread().getName());
            // Any mode other than STRICT reaching here is WARN, which only prints and lets the
            // caller continue.
            if (mode == Mode.STRICT) throw new IllegalStateException(msg);
            else System.err.println("WARN " + msg);
        }
    }

    /**
     * Requires the current thread NOT be in the given domain.
     *
     * @throws IllegalStateException in strict mode if the current domain matches
     */
    public static void forbid(ThreadDomain forbidden) {
        if (mode == Mode.OFF) return;
        ThreadDomain current = ThreadContext.current();
        if (current == forbidden) {
            String msg = String.format(
                    "[Threadcore/ThreadGuard] Thread domain violation: domain %s is forbidden here (thread: %s)",
                    forbidden, Thread.currentThread().getName());
            if (mode == Mode.STRICT) throw new IllegalStateException(msg);
            else System.err.println("WARN " + msg);
        }
    }

    /**
     * Requires the current thread to be in at least one of the given domains.
     *
     * @throws IllegalStateException in strict mode if the current domain is not among the allowed set
     */
    public static void requireAny(ThreadDomain... allowed) {
        if (mode == Mode.OFF) return;
        ThreadDomain current = ThreadContext.current();
        // An empty allowed array never matches, so the call always reports a violation with
        // "required one of []".
        for (ThreadDomain d : allowed) {
            if (current == d) return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allowed.length; i++) {
            sb.append(allowed[i]);
            if (i < allowed.length - 1) sb.append(" or ");
        }
        String msg = String.format(
                "[Threadcore/ThreadGuard] Thread domain violation: required one of [%s] but was %s (thread: %s)",
                sb, current, Thread.currentThread().getName());
        if (mode == Mode.STRICT) throw new IllegalStateException(msg);
        else System.err.println("WARN " + msg);
    }

    /**
     * Returns whether the current thread is in the given domain.
     */
    public static boolean is(ThreadDomain domain) {
        // This check ignores mode and always reports the real domain, even under OFF.
        return ThreadContext.current() == domain;
    }
}
