/*
 * Helpers for reporting a missing or failed Main dispatcher. Creating through a factory either
 * returns that factory's dispatcher or throws.
 */
package coroutines;

import java.util.List;

import core.MainDispatcher;

import kotlin.KotlinNothingValueException;

public abstract class MainDispatcherSupport {
    /**
     * Bit 1 of i replaces th with null and bit 2 replaces str with null before delegating.
     */
    static MissingDispatcher createMissingDispatcher$default(Throwable th, String str, int i, Object obj) {
        return createMissingDispatcher((i & 1) != 0 ? null : th, (i & 2) != 0 ? null : str);
    }

    // Never returns: rethrows the given cause or reports the missing Main dispatcher module.
    static final MissingDispatcher createMissingDispatcher(Throwable missingMainDispatcherException, String str) {
        if (missingMainDispatcherException != null) {
            throw rethrow(missingMainDispatcherException);
        }
        throwMissingDispatcher();
        // Unreachable, since the call above always throws; it lets the method end without a return
        // value.
        throw new KotlinNothingValueException();
    }

    public static final boolean isMissingDispatcher(MainDispatcher mainDispatcher) {
        // Tests the dispatcher's immediate variant, not mainDispatcher itself.
        return mainDispatcher.getImmediate() instanceof MissingDispatcher;
    }

    public static final MainDispatcher tryCreateDispatcher(MainDispatcherFactory mainDispatcherFactory, List factories) {
        try {
            return mainDispatcherFactory.createDispatcher(factories);
        } catch (Throwable th) {
            // Any failure in the factory is rethrown as is, so this path never returns a
            // dispatcher.
            return createMissingDispatcher(th, mainDispatcherFactory.getName());
        }
    }

    public static final Void throwMissingDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure leaves this cast unchecked at runtime, which is how a checked throwable
        // escapes.
        throw (T) thrown;
    }
}
