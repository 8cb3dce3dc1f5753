package net.callevia.api.thread;

/**
 * The thread domains that Threadcore code can execute on.
 */
public enum ThreadDomain {
    /** A region worker thread that owns a region. */
    REGION,
    /** The server's global, main-thread-equivalent thread. */
    GLOBAL,
    /** Any other thread. */
    ASYNC
}
