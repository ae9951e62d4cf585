/*
 * Holds a long counter that increments atomically through a field updater. Each new value is
 * reported to a Trace2 unless the trace is the no-op one.
 */
package app.trace

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class AtomicCounter internal constructor(initialValue: Long, private val trace: Trace2) {

    private companion object {
        // Looks up the volatile field below by its name
        private val valueUpdater = AtomicLongFieldUpdater.newUpdater(AtomicCounter::class.java, "b")
    }

    /**
     * Renaming this field without changing the string in the companion makes the updater fail to
     * initialize.
     */
    @Volatile
    private var b: Long = initialValue

    fun increment(): Long {
        val prev = valueUpdater.incrementAndGet(this)
        // The identity check avoids building the event string for the no-op trace.
        if (trace !== Trace2.NoOpTrace) trace.record("incAndGet():$prev")
        return prev
    }

    override fun toString(): String = "$b"
}
