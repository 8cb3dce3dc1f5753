package net.callevia.api.thread;

/**
 * Per-thread record of the {@link ThreadDomain} the current thread belongs to.
 *
 * <p>The server core marks each region worker with {@link ThreadDomain#REGION}
 * and its global thread with {@link ThreadDomain#GLOBAL}; every other thread
 * is {@link ThreadDomain#ASYNC}.
 */
public final class ThreadContext {

    private static final ThreadLocal<ThreadDomain> DOMAIN =
            ThreadLocal.withInitial(() -> ThreadDomain.ASYNC);

    private ThreadContext() {}

    /** Returns the domain the current thread was marked with; an unmarked thread is ASYNC. */
    public static ThreadDomain current() {
        return DOMAIN.get();
    }

    /** Marks the current thread as belonging to {@code domain}. */
    public static void set(ThreadDomain domain) {
        DOMAIN.set(domain);
    }
}
