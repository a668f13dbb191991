/*
 * Node subtype that reports no dispatch is needed, unless a subclass overrides it.
 */
package coroutines;

public abstract class LeafNode extends Node {
    @Override
    public boolean isDispatchNeeded() {
        return false;
    }
}
