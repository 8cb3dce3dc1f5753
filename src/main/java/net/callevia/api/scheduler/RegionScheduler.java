package net.callevia.api.scheduler;

/**
 * The core's region scheduler subsystem. The server core implements it and
 * hands it to {@link net.callevia.api.ThreadcoreAPI#install}.
 */
public interface RegionScheduler {}
