/*
 * Takes a snapshot of system RAM, JVM heap and native heap on each collect call and returns them
 * as total/used pairs in one MemoryData; no state carries between calls.
 */
package com.sky.core.player.sdk.debug.stats

import android.app.ActivityManager
import android.content.Context

internal class MemoryDataCollector(
    context: Context,
    private val heapSizeProvider: HeapSizeProvider = ProdHeapSizeProvider()
) : DataCollector<MemoryData> {

    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val runtime = java.lang.Runtime.getRuntime()

    override suspend fun collect(): MemoryData {
        val memInfo = ActivityManager.MemoryInfo().apply {
            activityManager.getMemoryInfo(this)
        }

        val rTotal = memInfo.totalMem
        // Used is total minus what the system reports as available: 8 GB total with 3 GB available
        // gives 5 GB used.
        val rUsed = rTotal - memInfo.availMem

        val jTotal = runtime.totalMemory()
        // JVM figures cover only the heap the runtime currently holds, not its maximum.
        val jUsed = jTotal - runtime.freeMemory()

        val nTotal = heapSizeProvider.getNativeHeapSize()
        val nUsed = heapSizeProvider.getNativeHeapAllocatedSize()

        return MemoryData(
            MemoryInfo(rTotal, rUsed),
            MemoryInfo(jTotal, jUsed),
            MemoryInfo(nTotal, nUsed),
        )
    }

    override fun tag(): String = TAG

    private companion object {
        const val TAG = "mem"
    }
}
