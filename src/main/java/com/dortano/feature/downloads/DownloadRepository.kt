package com.dortano.feature.downloads

import com.dortano.feature.downloads.model.DownloadError
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.feature.downloads.model.DownloadOptions
import kotlinx.coroutines.flow.Flow
import common.result.Result

/**
 * Repository interface for handling download operations and state.
 */
interface DownloadRepository {

    /**
     * Observes the downloads matching the given filters.
     *
     * @return A [Flow] emitting a list of [DownloadItem]s.
     *
     * @see DownloadItem
     */
    fun observeDownloads(vararg filters: DownloadFilter): Flow<List<DownloadItem>>

    /**
     * Emits updates for a single download. Unlike getDownload, it yields the item itself rather
     * than a Result.
     */
    fun observeDownload(contentId: ContentId): Flow<DownloadItem?>

    /**
     * Starts a download for the specified content.
     *
     * @param contentId The ID of the content to download.
     * @return A [Result] of [ContentId].
     */
    suspend fun startDownload(contentId: ContentId): Result<ContentId, Throwable>

    /**
     * Queues a download for the specified content.
     *
     * @param downloadOptions The download options.
     * @return A [Result] of [ContentId] that completes when the download is queued.
     */
    suspend fun queueDownload(downloadOptions: DownloadOptions): Result<ContentId, Throwable>

    /**
     * @param contentId The ID of the content.
     * @return A [Result] of [ContentId].
     */
    suspend fun getDownload(contentId: ContentId): Result<ContentId, Throwable>

    /**
     * Removes current download
     *
     * @return A [Result] of [Unit] that completes when the download is removed.
     */
    suspend fun removeDownload(contentId: ContentId): Result<Unit, Throwable>

    /**
     * Clears all downloads
     *
     * @return A [Result] of [Unit] that completes when the downloads are removed.
     */
    suspend fun clearAll(): Result<Unit, Throwable>

    /**
     * Observes storage issues.
     *
     * @return A [Flow] emitting [DownloadError]s that may occur during download operations.
     */
    fun observeStorage(): Flow<DownloadError>
}
