/*
 * Marker type that isMissingDispatcher looks for in a Main dispatcher.
 */
package coroutines;

import core.DelaySupport;
import core.MainDispatcher;

abstract class MissingDispatcher extends MainDispatcher implements DelaySupport {
}
