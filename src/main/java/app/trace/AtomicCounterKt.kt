/*
 * Factories for counters, either untraced or reporting to a given trace.
 */
package app.trace

fun createCounter(initial: Long): AtomicCounter = createCounterWithTrace(initial, Trace2.NoOpTrace)
fun createCounterWithTrace(initial: Long, trace: Trace2): AtomicCounter = AtomicCounter(initial, trace)
