/*
 * Supplies native heap figures directly from android.os.Debug: the heap's total size and the bytes
 * currently allocated within it.
 */
package app.network.stats

import android.os.Debug

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class NativeHeapStats : NativeHeapProvider {
    override fun getNativeHeapSize(): Long = Debug.getNativeHeapSize()
    override fun getNativeHeapAllocatedSize(): Long = Debug.getNativeHeapAllocatedSize()
}
