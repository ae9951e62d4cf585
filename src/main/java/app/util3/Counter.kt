/*
 * Wraps an AtomicInteger so each increment, decrement or read acts atomically across threads.
 */
package app.util3

import java.util.concurrent.atomic.AtomicInteger

class Counter(initial: Int) {

    private val count = AtomicInteger(initial)

    fun increment() = count.incrementAndGet()

    fun decrement() = count.decrementAndGet()

    fun getCount() = count.get()

}
