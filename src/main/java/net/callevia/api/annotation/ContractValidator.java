package net.callevia.api.annotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.callevia.api.thread.ThreadContext;
import net.callevia.api.thread.ThreadDomain;

/**
 * Validates the consistency of Threadcore thread-contract annotations
 * on a class and enforces them at runtime.
 *
 * <p>Two modes:
 * <ul>
 *   <li><b>Static scan</b> ({@link #validate(Class)}) — reflects over a
 *       class and reports contradictory contract annotations.</li>
 *   <li><b>Runtime enforcement</b> ({@link #enforce(Class, String)}) —
 *       checks the current thread domain against a contract. Under
 *       {@code -Dthreadcore.contractsStrict=true} a violation throws;
 *       otherwise the violation message is returned.</li>
 * </ul>
 */
public final class ContractValidator {

    /** Strict-enforcement switch for runtime checks. */
    public static final boolean STRICT =
            Boolean.getBoolean("threadcore.contractsStrict");

    /** Per-class scan cache so validate() is cheap on hot paths. */
    private static final Map<Class<?>, List<String>> CACHE = new ConcurrentHashMap<>();

    private ContractValidator() {}

    // ---------------------------------------------------------------------
    // Static scan
    // ---------------------------------------------------------------------

    /**
     * Scans {@code type} for contradictory contract annotations: more than one
     * contract on the type or on a single method, or a method whose contract
     * differs from its enclosing type's.
     *
     * @return a list of human-readable violations (empty = clean)
     */
    public static List<String> validate(Class<?> type) {
        if (type == null) {
            return List.of();
        }
        // Each class is scanned once and its result is kept until clearCache. Concurrent first
        // calls for the same class still produce a single cached list.
        return CACHE.computeIfAbsent(type, ContractValidator::scan);
    }

    private static List<String> scan(Class<?> type) {
        List<String> problems = new ArrayList<>();

        boolean typeRegion = type.isAnnotationPresent(RegionSafe.class);
        boolean typeAsync = type.isAnnotationPresent(AsyncReadOnly.class);
        boolean typeMain = type.isAnnotationPresent(RequiresMainEquivalent.class);
        int typeCount = (typeRegion ? 1 : 0) + (typeAsync ? 1 : 0) + (typeMain ? 1 : 0);
        if (typeCount > 1) {
            problems.add(type.getName() + " declares " + typeCount
                    + " conflicting thread contracts at type level; a type can only permit one domain");
        }

        for (Method m : safeMethods(type)) {
            boolean methodRegion = m.isAnnotationPresent(RegionSafe.class);
            boolean methodAsync = m.isAnnotationPresent(AsyncReadOnly.class);
            boolean methodMain = m.isAnnotationPresent(RequiresMainEquivalent.class);
            int count = (methodRegion ? 1 : 0) + (methodAsync ? 1 : 0) + (methodMain ? 1 : 0);
            if (count > 1) {
                problems.add(type.getName() + "#" + m.getName() + " declares "
                        + count + " conflicting thread contracts; pick one");
                // A method with conflicting contracts is reported once. Skipping here means it is
                // not also reported for mismatching its type.
                continue;
            }
            // A mismatch is checked only when both the method and the type carry exactly one
            // contract. If the type itself is conflicting, it was already reported above, so no
            // per-method mismatch is added.
            if (count == 1 && typeCount == 1
                    && (methodRegion && (typeAsync || typeMain) || methodAsync && (typeRegion || typeMain)
                        || methodMain && (typeRegion || typeAsync))) {
                problems.add(type.getName() + "#" + m.getName()
                        + " declares a different domain than its enclosing type; one of the two is wrong");
            }
        }
        // The result is always immutable, and List.of() is returned when there are no problems.
        return problems.isEmpty() ? List.of() : List.copyOf(problems);
    }

    /**
     * Only methods declared directly on the type are scanned, not inherited ones. If method
     * reflection fails, for example on a missing linked class, only type-level problems are
     * reported.
     */
    private static Method[] safeMethods(Class<?> type) {
        try {
            return type.getDeclaredMethods();
        } catch (Throwable t) {
            return new Method[0];
        }
    }

    // ---------------------------------------------------------------------
    // Runtime enforcement
    // ---------------------------------------------------------------------

    /**
     * Checks that a member annotated with {@code contract} is executing on
     * the thread domain it permits. In {@code -Dthreadcore.contractsStrict=true}
     * a violation throws; otherwise the violation message is returned for the
     * caller to log. Returns {@code null} when there is no violation or the
     * contract is not recognised.
     *
     * @param contract one of {@link RegionSafe}, {@link AsyncReadOnly},
     *                 {@link RequiresMainEquivalent}
     * @param what     human-readable description of the operation
     */
    public static String enforce(Class<?> contract, String what) {
        ThreadDomain actual = ThreadContext.current();
        Set<ThreadDomain> allowed;
        if (contract == RegionSafe.class) {
            // RegionSafe code may also run on the global domain. Only AsyncReadOnly excludes it.
            allowed = Set.of(ThreadDomain.REGION, ThreadDomain.GLOBAL);
        } else if (contract == AsyncReadOnly.class) {
            allowed = Set.of(ThreadDomain.ASYNC);
        } else if (contract == RequiresMainEquivalent.class) {
            allowed = Set.of(ThreadDomain.GLOBAL);
        } else {
            // An unrecognised contract returns null, the same value as a passing check.
            return null;
        }
        if (allowed.contains(actual)) {
            return null;
        }
        String msg = what + " is annotated @" + contract.getSimpleName()
                + " (permits " + allowed + ") but is executing on " + actual;
        // STRICT is read once at class load, so changing the property later has no effect.
        if (STRICT) {
            throw new IllegalStateException("[Threadcore] contract violation: " + msg);
        }
        return msg;
    }

    /** Clears the scan cache. */
    public static void clearCache() {
        CACHE.clear();
    }
}
