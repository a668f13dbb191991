/*
 * Builds the Main dispatcher once, during class initialization, from MainDispatcherFactory
 * implementations found through ServiceLoader. The factory with the highest load priority is asked
 * to create it. If no factory exists or creation fails, loading ends by throwing rather than by
 * returning null.
 */
package coroutines;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import core.MainDispatcher;
import sequences.Sequences;

public final class MainDispatcherLoader {
    public static final MainDispatcherLoader INSTANCE = new MainDispatcherLoader();
    public static final MainDispatcher mainDispatcher;

    static {
        SystemProps.getBooleanProperty("kotlinx.coroutines.fast.service.loader", true);
        // Any throwable escaping loadMainDispatcher fails class initialization, which reaches
        // callers as ExceptionInInitializerError.
        mainDispatcher = INSTANCE.loadMainDispatcher();
    }

    private MainDispatcherLoader() {
    }

    private final MainDispatcher loadMainDispatcher() {
        try {
            List factories = Sequences.toList(Sequences.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
            // Picks the factory with the highest load priority.
            Iterator iterator = factories.iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                        // The strict comparison keeps the earlier factory on ties: priorities 1,
                        // 5, 5 select the first factory with 5.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            MainDispatcherFactory factory = (MainDispatcherFactory) best;
            if (factory != null) {
                // All discovered factories, not just the chosen one, are passed on.
                MainDispatcher dispatcher = MainDispatcherSupport.tryCreateDispatcher(factory, factories);
                if (dispatcher != null) {
                    return dispatcher;
                }
            }
            // Mask 3 nulls both arguments, so this throws IllegalStateException, which the catch
            // below receives.
            MainDispatcherSupport.createMissingDispatcher$default(null, null, 3, null);
            return null;
        } catch (Throwable th) {
            // Mask 2 keeps th and nulls the name, so th is rethrown unchanged.
            MainDispatcherSupport.createMissingDispatcher$default(th, null, 2, null);
            return null;
        }
    }
}
