/*
 * Describes a failed download; a null message passes "Unknown Error" to Exception, but the
 * overriding message property still reads null.
 */
package com.sky.core.player.sdk.exception

import com.sky.core.player.sdk.common.downloads.DownloadItem

data class DownloadError(
    val contentId: String,
    override val message: String?,
    val download: DownloadItem?,
    override val cause: Exception?,
    val errorType: DownLoadErrorType = DownLoadErrorType.Unknown,
) : Exception(message ?: "Unknown Error", cause)
