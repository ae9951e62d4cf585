/*
 * Supplies the native heap total and used sizes for MemoryHealthCollector.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface HeapSizeProvider {
  fun getNativeHeapTotal(): Long
  fun getNativeHeapUsed(): Long
}
