/*
 * Node carrying a fixed integer index given at construction.
 */
package coroutines;

final class WorkerSlot extends Node {
    public final int index;

    public WorkerSlot(int i) {
        this.index = i;
    }
}
