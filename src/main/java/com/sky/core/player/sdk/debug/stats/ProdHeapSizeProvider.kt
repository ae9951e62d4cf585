package com.sky.core.player.sdk.debug.stats

import android.os.Debug

/**
 * [HeapSizeProvider] for production code.
 *
 * Simply delegates to the underlying [Debug] methods.
 */
internal class ProdHeapSizeProvider : HeapSizeProvider {

    /**
     * Both values are in bytes, as returned by the platform, not kilobytes.
     */
    override fun getNativeHeapAllocatedSize(): Long {
        return Debug.getNativeHeapAllocatedSize()
    }

    override fun getNativeHeapSize(): Long {
        return Debug.getNativeHeapSize()
    }
}
