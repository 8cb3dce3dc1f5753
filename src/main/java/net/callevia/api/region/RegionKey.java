package net.callevia.api.region;

/**
 * Immutable key naming one region of one world, as already resolved by the
 * server core. {@code x} and {@code z} are region coordinates, not block or
 * chunk coordinates.
 */
public record RegionKey(String world, int x, int z) {}
