/*
 * Element that records the Heap holding it and its index within it.
 */
package coroutines;

public interface HeapNode {
    Heap getHeap();

    int getIndex();

    void setHeap(Heap heap);

    void setIndex(int i);
}
