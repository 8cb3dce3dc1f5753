/*
 * Tests the two halves of ContractValidator: enforce, which checks one annotation's thread
 * contract against the current thread's domain and returns a message or null, and validate, which
 * scans a class for conflicting contracts and caches the resulting list per class.
 */
package net.callevia.api.annotation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.callevia.api.thread.ThreadContext;
import net.callevia.api.thread.ThreadDomain;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ContractValidatorTest {

    static class Clean {
        @RegionSafe void a() {}
        void b() {}
    }

    @RegionSafe @AsyncReadOnly
    static class TwoOnType {
        @RequiresMainEquivalent void c() {}
    }

    @RegionSafe
    static class Mixed {
        @RegionSafe @AsyncReadOnly void twice() {}
        @RequiresMainEquivalent void mismatch() {}
        @RegionSafe void same() {}
    }

    /**
     * The thread mark and the validation cache both outlive a test, so each test starts from an
     * ASYNC thread and an empty cache.
     */
    @AfterEach
    void reset() {
        ThreadContext.set(ThreadDomain.ASYNC);
        ContractValidator.clearCache();
    }

    @Test
    void enforceChecksTheCurrentDomain() {
        // On an ASYNC thread @AsyncReadOnly passes, @RegionSafe fails with a message naming the
        // method and the domain, and an annotation that is not a thread contract yields null.
        assertNull(ContractValidator.enforce(AsyncReadOnly.class, "read"));
        String msg = ContractValidator.enforce(RegionSafe.class, "tick");
        assertTrue(msg.startsWith("tick is annotated @RegionSafe") && msg.endsWith("executing on ASYNC"), msg);
        assertNull(ContractValidator.enforce(Override.class, "other"));

        // GLOBAL satisfies both @RegionSafe and @RequiresMainEquivalent, while REGION fails
        // @RequiresMainEquivalent.
        ThreadContext.set(ThreadDomain.GLOBAL);
        assertNull(ContractValidator.enforce(RegionSafe.class, "tick"));
        assertNull(ContractValidator.enforce(RequiresMainEquivalent.class, "save"));

        ThreadContext.set(ThreadDomain.REGION);
        assertNotNull(ContractValidator.enforce(RequiresMainEquivalent.class, "save"));
    }

    @Test
    void validateReportsEachConflictOnce() {
        assertEquals(List.of(), ContractValidator.validate(Clean.class));
        assertEquals(List.of(), ContractValidator.validate(null));

        // Two contracts on the type give one problem in total, so method c is not counted as a
        // separate mismatch.
        List<String> type = ContractValidator.validate(TwoOnType.class);
        assertEquals(1, type.size(), type.toString());
        assertTrue(type.get(0).contains("at type level"));

        // twice and mismatch each give one problem, while same, which repeats the type's contract,
        // gives none.
        List<String> mixed = ContractValidator.validate(Mixed.class);
        assertEquals(2, mixed.size(), mixed.toString());
        assertTrue(mixed.stream().anyMatch(p -> p.endsWith("#twice declares 2 conflicting thread contracts; pick one")));
        assertTrue(mixed.stream().anyMatch(p -> p.contains("#mismatch declares a different domain")));
    }

    @Test
    void validateIsCachedUntilCleared() {
        // The second call returns the same list object from the cache; only clearCache forces a
        // new one.
        List<String> first = ContractValidator.validate(Mixed.class);
        assertSame(first, ContractValidator.validate(Mixed.class));
        ContractValidator.clearCache();
        assertNotSame(first, ContractValidator.validate(Mixed.class));
    }
}
