package net.callevia.api.config;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single source of truth for threadcore.* system property reads.
 *
 * Canonical prefix: threadcore.*
 * Legacy prefix shadowmark.* is read as a fallback, with a one-time
 * deprecation warning per key.
 *
 * Precedence: threadcore.X > shadowmark.X > fallback.
 */
public final class Props {

    private static final String OLD_PREFIX = "shadowmark.";
    private static final String NEW_PREFIX = "threadcore.";

    /** Legacy keys we have already warned about, so we warn once per key. */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private Props() {}

    /** Returns the raw value for {@code threadcore.<name>}, shadowmark fallback, else fallback. */
    public static String get(String name, String fallback) {
        // The new prefix wins whenever it is set, even if the legacy key is also present.
        String v = System.getProperty(NEW_PREFIX + name);
        if (v != null) {
            return v;
        }
        v = System.getProperty(OLD_PREFIX + name);
        if (v != null) {
            // WARNED is keyed by the unprefixed name. Set.add returns true only for the first
            // caller, so concurrent first reads warn once.
            if (WARNED.add(name)) {
                System.err.println("[Threadcore] DEPRECATED FLAG: -D" + OLD_PREFIX + name
                        + " still works but will be removed. Use -D" + NEW_PREFIX + name + " instead.");
            }
            return v;
        }
        return fallback;
    }

    /**
     * Test-only harness read under {@code -Dthreadcore.releaseMode}.
     *
     * <p>Under releaseMode this returns {@code false} without consulting its named
     * flag. Otherwise this is exactly {@link #getBoolean} ({@code name}'s override,
     * default false).
     */
    public static boolean harness(String name) {
        // releaseMode is read through get, so a legacy shadowmark.releaseMode also disables every
        // harness flag.
        if (getBoolean("releaseMode")) {
            return false;
        }
        return getBoolean(name);
    }

    /** Boolean flag with default false. */
    public static boolean getBoolean(String name) {
        // Any value other than a case-insensitive "true" counts as false.
        return Boolean.parseBoolean(get(name, "false"));
    }

    /** Boolean flag with default true (enabled unless explicitly "false"). */
    public static boolean getBooleanDefaultTrue(String name) {
        // Any value other than "false" counts as true, so "0" or "no" still enables the flag.
        return !"false".equalsIgnoreCase(get(name, "true"));
    }

    /** Integer flag with fallback. */
    public static int getInt(String name, int fallback) {
        try {
            String v = get(name, null);
            // Surrounding whitespace is ignored. A malformed or out-of-range value such as
            // "3000000000" yields fallback.
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Long flag with fallback. */
    public static long getLong(String name, long fallback) {
        try {
            String v = get(name, null);
            return v == null ? fallback : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
