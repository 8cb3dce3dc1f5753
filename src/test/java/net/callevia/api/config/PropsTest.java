/*
 * Tests Props, which reads system properties under the threadcore prefix, falls back to the legacy
 * shadowmark prefix with a one-time deprecation warning, parses typed values with a default, and
 * gates harness flags on release mode.
 */
package net.callevia.api.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PropsTest {

    /**
     * System properties are shared by the whole JVM, so every key used here is cleared under both
     * prefixes after each test.
     */
    private static final String[] KEYS = {"both", "legacyOnly", "flag", "n", "big", "l", "probe", "releaseMode"};

    @AfterEach
    void clear() {
        for (String k : KEYS) {
            System.clearProperty("threadcore." + k);
            System.clearProperty("shadowmark." + k);
        }
    }

    @Test
    void newPrefixWinsAndLegacyWarnsOncePerKey() {
        System.setProperty("threadcore.both", "new");
        System.setProperty("shadowmark.both", "old");
        System.setProperty("shadowmark.legacyOnly", "old");
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            // The new prefix wins even when the legacy key is set, and then nothing is printed.
            assertEquals("new", Props.get("both", "x"));
            assertEquals("", buf.toString());
            assertEquals("old", Props.get("legacyOnly", "x"));
            assertTrue(buf.toString().contains("DEPRECATED FLAG: -Dshadowmark.legacyOnly"), buf.toString());
            buf.reset();
            // The second read of the same legacy key prints nothing, so the warning is given once
            // per key.
            assertEquals("old", Props.get("legacyOnly", "x"));
            assertEquals("", buf.toString());
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void typedReadsParseOrFallBack() {
        // "0" does not count as false, but "FALSE" does, so the match ignores case.
        System.setProperty("threadcore.flag", "0");
        assertTrue(Props.getBooleanDefaultTrue("flag"));
        System.setProperty("threadcore.flag", "FALSE");
        assertFalse(Props.getBooleanDefaultTrue("flag"));

        // Surrounding spaces are trimmed, while a value outside int range, a missing key, or text
        // that does not parse all return the default.
        System.setProperty("threadcore.n", " 42 ");
        assertEquals(42, Props.getInt("n", 7));
        System.setProperty("threadcore.big", "3000000000");
        assertEquals(7, Props.getInt("big", 7));
        assertEquals(7, Props.getInt("absent", 7));
        System.setProperty("threadcore.l", "garbage");
        assertEquals(9L, Props.getLong("l", 9L));
    }

    @Test
    void harnessIsOffUnderReleaseMode() {
        // A harness flag set to true reads as true until releaseMode is also true.
        System.setProperty("threadcore.probe", "true");
        assertTrue(Props.harness("probe"));
        System.setProperty("threadcore.releaseMode", "true");
        assertFalse(Props.harness("probe"));
    }
}
