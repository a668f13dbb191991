/*
 * Growable array of object slots backed by an AtomicReferenceArray. Reads past the end give null,
 * and writes past the end grow the array.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceArray;

import ranges.Ranges;

public final class ResizableArray {
    /**
     * Volatile so that a reader sees the replacement array installed by a growing setAt.
     */
    private volatile AtomicReferenceArray<Object> array;

    public ResizableArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final Object getAt(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        // Indexes past capacity read as null rather than throwing; negative indexes still throw.
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final int getSize() {
        // Reports capacity, not the count of set slots.
        return this.array.length();
    }

    public final void setAt(int i, Object obj) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, obj);
            return;
        }
        // Grow to fit the index, at least doubling the capacity.
        AtomicReferenceArray<Object> atomicReferenceArray2 = new AtomicReferenceArray<>(Ranges.atLeast(i + 1, length * 2));
        for (int i2 = 0; i2 < length; i2++) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
        }
        atomicReferenceArray2.set(i, obj);
        this.array = atomicReferenceArray2;
    }
}
