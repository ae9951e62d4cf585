package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Notifies the observer of a state change for the given download item.
 * Yields null when no observer is set.
 *
 * @property impl The [DownloadManagerImpl]
 * @property item The [DownloadItem]
 */
class StateChangedNotifier(
    private val impl: DownloadManagerImpl,
    private val item: DownloadItem
) : () -> Unit? {

    /**
     * Safe call: with no observer set, nothing is notified and the result is null rather than
     * Unit, which is why the type is Unit?.
     */
    override fun invoke(): Unit? = impl.downloadObserver?.onDownloadStateChanged(item)

    /**
     * Notifies the observer.
     *
     * @return Unit, or null when no observer is set.
     */
    fun notifyObserver(): Unit? = invoke()
}
