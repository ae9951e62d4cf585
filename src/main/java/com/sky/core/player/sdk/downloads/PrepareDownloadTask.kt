/*
 * Runs the preparation step of a download. The manager's tracker creates an ExoPlayer
 * DownloadHelper for the URL and media type, and preparing it sends every result to a
 * DownloadHelperCallback that carries the response, options, item and caller callback.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.exception.DownloadError

internal class PrepareDownloadTask(
    private val manager: DownloadManagerImpl,
    private val url: String,
    private val contentType: String,
    private val response: InitiateDownloadResponse,
    private val options: DownloadOptions,
    private val item: DownloadItem,
    private val callback: Completable<DownloadItem, DownloadError>
) : () -> Unit {
    override fun invoke() {
        val dh = manager.tracker.createDownloadHelper(url, contentType)
        // DownloadHelper.prepare is asynchronous, so the outcome arrives through onPrepared or
        // onPrepareError rather than as a return value.
        dh.prepare(
            DownloadHelperCallback(
                manager,
                response,
                options,
                item,
                url,
                callback
            )
        )
    }
}
