package com.sky.core.player.sdk.debug.stats

/**
 * Sizes of the native heap, in bytes; behind an interface so memory sampling need not call
 * android.os.Debug directly.
 */
internal interface HeapSizeProvider {
    fun getNativeHeapAllocatedSize(): Long

    fun getNativeHeapSize(): Long
}
