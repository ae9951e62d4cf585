/*
 * Keeps a fixed ring of maxPreload request holders and hands them out in turn.
 */
package epoxy.preload

import java.util.ArrayDeque

internal class PreloadRequestPool<P : PreloadRequest>(
    maxPreload: Int,
    requestHolderFactory: () -> P
) {

    private val pool: ArrayDeque<P> =
        ArrayDeque((0 until maxPreload).map { requestHolderFactory() })

    fun clearAll() {
        pool.forEach { it.clear() }
    }

    fun acquire(): P {
        val requestHolder = pool.poll()
        // Moving the head to the tail means that with maxPreload 3, the fourth acquire returns the
        // first holder, cleared again.
        pool.offer(requestHolder)
        requestHolder.clear()
        return requestHolder
    }
}
