/*
 * Holds a failed download's content id, message, optional download item and cause as an exception,
 * with an error category that defaults to unknown.
 */
package app.player.errors

import com.sky.core.player.sdk.common.downloads.DownloadItem

data class DownloadError(
    val contentId: String,
    override val message: String?,
    val download: DownloadItem?,
    override val cause: Throwable?,
    val errorType: ErrorType = ErrorType.Unknown,
) : Exception()
