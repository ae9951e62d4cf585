/*
 * Starts a download by running the ordered steps, feeding each step the state returned by the one
 * before, and returns the final download item inside a Result. If a step throws, the partly
 * created download is deleted in the background, a warning is logged, an update for the content id
 * is emitted, and a DownloadError is thrown. The outer runCatching turns that error into a failed
 * Result.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import download.DownloadStatus
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadTransientStateHandler
import com.sky.core.player.sdk.downloads.internal.state.DownloadUpdate
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.exception.DownLoadErrorType
import com.sky.core.player.sdk.exception.DownloadError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownloadStarter(
    private val steps: List<DownloadStep>,
    private val transientStateHandler: DownloadTransientStateHandler,
    private val storage: DownloadStorage,
    private val downloadsState: DownloadsState,
) {
    private val logTag = resolveTag(this)

    /**
     * Deletes the downloaded content for this asset in the background.
     * If the item has no id yet, only its transient state is removed.
     */
    private suspend fun asyncSilentDeleteDownload(state: DownloadStartState) {
        // A null item means no step has created a download yet, so there is nothing to delete.
        val downloadItem = state.downloadItem ?: return

        if (downloadItem.id.isEmpty()) {
            transientStateHandler.removeItem(state.downloadOptions.contentId)
            return
        }

        // The deletion runs as a child of the caller's job and is not awaited here, so a slow
        // delete does not hold back error reporting.
        CoroutineScope(coroutineContext).launch(
            CoroutineName("silent download deletion for ${downloadItem.contentId}"),
        ) {
            runCatching {
                storage.deleteDownload(downloadItem)
            }.onFailure { error ->
                CvsdkLog.error(
                    tag = logTag,
                    msg = "Silent download deletion failed",
                    error = error,
                )
            }
        }
    }

    private suspend fun notifyError(
        throwable: Throwable,
        step: DownloadStep,
        state: DownloadStartState,
    ): Nothing {
        // If the step threw InternalError, its errorType is used and no cause is set; any other
        // Exception becomes the cause with type Unknown.
        val downloadError = DownloadError(
            contentId = state.downloadOptions.contentId,
            message = throwable.message,
            download = state.downloadItem?.copy(state = DownloadStatus.Failed),
            cause = (throwable as? Exception)?.takeIf { it !is InternalError },
            errorType = (throwable as? InternalError)?.errorType ?: DownLoadErrorType.Unknown,
        )

        CvsdkLog.warn(tag = logTag, error = throwable) {
            "Download start error\n" +
                "Error message: ${downloadError.message}\n" +
                "Step: ${step::class.java.simpleName}\n" +
                "Content id: ${state.downloadOptions.contentId}\n"
        }
        // The update is emitted before the throw so observers drop or refresh the entry for this
        // content even though the start failed.
        downloadsState.downloadsFlow.emit(DownloadUpdate.UpdateIfExistsOrDelete(downloadError.contentId))
        throw downloadError
    }

    suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem?> {
        return runCatching {
            var state = DownloadStartState(
                downloadOptions = downloadOptions,
                onDownloadError = { message, errorType ->
                    throw InternalError(message, errorType)
                },
            )

            // Steps run in list order, and the first failure stops the loop.
            steps.forEach { step ->
                state = runCatching {
                    // The state is reassigned only after fold, so a failing step's cleanup and
                    // error use the last successful state.
                    step.execute(state)
                }.fold(
                    onFailure = {
                        asyncSilentDeleteDownload(state)
                        notifyError(it, step, state)
                    },
                    onSuccess = {
                        CvsdkLog.debug(logTag) {
                            "Finished download start step: ${step::class.java.simpleName} for ${it.downloadOptions.contentId}"
                        }
                        it
                    },
                )
            }

            state.downloadItem
        }
    }

    /**
     * Thrown by onDownloadError so a step can choose the errorType that notifyError copies into
     * the DownloadError.
     */
    class InternalError(
        message: String,
        val errorType: DownLoadErrorType,
    ) : Exception(message)
}
