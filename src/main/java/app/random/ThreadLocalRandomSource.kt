/*
 * Draws ints and longs from the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator. m exposes that same generator as a java.util.Random.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : ko0.a_2() {

    override fun i(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun k(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun l(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun m(): Random {
        return ThreadLocalRandom.current()
    }

}
