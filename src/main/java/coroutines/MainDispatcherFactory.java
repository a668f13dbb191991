/*
 * Provider of the Main dispatcher, found through ServiceLoader. The loader picks the one with the
 * highest getLoadPriority and hands it every discovered factory.
 */
package coroutines;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import core.MainDispatcher;

public interface MainDispatcherFactory {
    MainDispatcher createDispatcher(List list) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    String getName();

    int getLoadPriority();
}
