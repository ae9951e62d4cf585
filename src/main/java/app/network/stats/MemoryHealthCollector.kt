/*
 * Builds a memory sample on each collect from ActivityManager system memory, the JVM Runtime heap,
 * and native heap figures from a HeapSizeProvider. The provider is injectable and defaults to
 * DefaultHeapSizeProvider.
 */
package app.network.stats

import android.app.ActivityManager
import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class MemoryHealthCollector(
  context: Context,
  private val heapSizeProvider: HeapSizeProvider = DefaultHeapSizeProvider(),
) : HealthCollector<MemoryData> {

  private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

  private val runtime = Runtime.getRuntime()

  override fun key() = "mem"

  override suspend fun collect(): MemoryData {
    val systemMemoryInfo = ActivityManager.MemoryInfo().apply {
      activityManager.getMemoryInfo(this)
    }
    // Used system memory is the total minus what ActivityManager reports as available.
    val systemMemoryUsage = MemoryUsage(systemMemoryInfo.totalMem, systemMemoryInfo.totalMem - systemMemoryInfo.availMem)
    val totalMemory = runtime.totalMemory()
    // JVM used memory is the currently allocated heap minus its free part.
    val jvmMemoryUsage = MemoryUsage(totalMemory, totalMemory - runtime.freeMemory())
    val nativeMemoryUsage = MemoryUsage(heapSizeProvider.getNativeHeapTotal(), heapSizeProvider.getNativeHeapUsed())

    return MemoryData(system = systemMemoryUsage, java = jvmMemoryUsage, native = nativeMemoryUsage)
  }
}
