/*
 * Collects an IntStream into a boxed List<Int> via an intermediate array.
 */
package stream.util

import java.util.stream.IntStream

fun IntStream.toList(): List<Int> {
    return this.toArray().toList()
}
