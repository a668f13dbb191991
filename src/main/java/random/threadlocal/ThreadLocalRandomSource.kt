/*
 * Each call fetches the calling thread's ThreadLocalRandom, so threads never share generator
 * state.
 */
package random.threadlocal

import random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** [RandomBase] backed by the current thread's [ThreadLocalRandom]. */
public class ThreadLocalRandomSource: RandomBase() {

    /**
     * from is inclusive and until exclusive; from not below until throws IllegalArgumentException.
     */
    override fun nextInt2(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong2(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)

    override fun asRandom(): Random = ThreadLocalRandom.current()
}
