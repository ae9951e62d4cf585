package app.network.stats

import android.os.Debug
import com.newrelic.agent.android.instrumentation.Instrumented

/** Reads the native heap of this process from the platform's debug counters. */
@Instrumented
class DefaultHeapSizeProvider : HeapSizeProvider {
  override fun getNativeHeapTotal(): Long = Debug.getNativeHeapSize()

  override fun getNativeHeapUsed(): Long = Debug.getNativeHeapAllocatedSize()
}
