package com.sky.core.player.sdk.downloads.internal.wrappers

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.withCompletable
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.ovpService.OVPService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DownloadOVPServiceWrapper(
    private val ovpService: OVPService,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun initiateDownload(options: DownloadOptions) = executeOvpAction(
        actionName = "initiateDownload",
        contentId = options.contentId
    ) { ovp, callback ->
        ovp.initiateDownload(options.contentId, options.mediaId, callback)
    }

    suspend fun cancelDownload(item: DownloadItem) = executeOvpAction(
        actionName = "cancelDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.cancelDownload(item.id, callback)
    }

    suspend fun deleteDownload(item: DownloadItem) = executeOvpAction(
        actionName = "deleteDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.deleteDownload(item.id, callback)
    }

    suspend fun finaliseDownload(item: DownloadItem) = executeOvpAction(
        actionName = "finaliseDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.finaliseDownload(item.id, callback)
    }

    private val logTag = "DownloadManager"

    /**
     * Runs an OVP callback call on the dispatcher and suspends until the callback completes.
     * Failures are caught and logged, never thrown, so callers get a Result and must check it
     * themselves.
     */
    private suspend fun <R, E : Throwable> executeOvpAction(
        actionName: String,
        contentId: String,
        block: (ovp: OVPService, completable: Completable<R, E>) -> Unit
    ) = withContext(dispatcher) {
        val logMessage = "OVP $actionName"
        // runCatching also catches CancellationException, so a cancelled caller still ends up in
        // onFailure and is logged as a failed action.
        runCatching {
            withCompletable { callback: Completable<R, E> ->
                CvsdkLog.i(logTag, "performing $logMessage ($contentId)")
                // The block must hand the callback to the OVP service, or withCompletable never
                // resumes.
                block(ovpService, callback)
            }
        }.onSuccess { CvsdkLog.i(logTag, "$logMessage ($contentId) => success") }
            .onFailure { CvsdkLog.e(logTag, "$logMessage ($contentId) => failed", it) }
    }


}
