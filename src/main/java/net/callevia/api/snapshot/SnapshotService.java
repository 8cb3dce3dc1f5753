package net.callevia.api.snapshot;

/**
 * The core's world snapshot subsystem. The server core implements it and
 * hands it to {@link net.callevia.api.ThreadcoreAPI#install}.
 */
public interface SnapshotService {}
