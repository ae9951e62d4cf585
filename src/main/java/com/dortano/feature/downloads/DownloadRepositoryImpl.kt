package com.dortano.feature.downloads

import app.download.metadata.DownloadMetadataConverter
import app.player.session.SessionLoader
import com.dortano.feature.downloads.downloadmanager.DownloadEventTracker
import com.dortano.feature.downloads.model.DownloadError
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.feature.downloads.model.DownloadItem.DownloadState
import com.dortano.feature.downloads.model.DownloadOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.downloads.MaxBitRateTrackSelector
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.exception.SessionError
import common.result.Result
import download.DownloadStatus
import download.getProgressPercent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transform
import logging.Log2
import com.sky.core.player.sdk.common.downloads.DownloadItem as SdkDownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions as SdkDownloadOptions
import com.sky.core.player.sdk.exception.DownloadError as SdkDownloadError

/**
 * [DownloadRepository] over the player SDK's [DownloadManager], which the loaded player session
 * holds. The SDK's items are keyed by content id; their metadata map is read and written through
 * [metadataConverter].
 *
 * @param scope the application scope the SDK's download list is shared in
 */
@Instrumented
internal class DownloadRepositoryImpl(
    private val sessionLoader: SessionLoader,
    private val metadataConverter: DownloadMetadataConverter,
    private val eventTracker: DownloadEventTracker,
    scope: CoroutineScope,
) : DownloadRepository {

    /**
     * Failures of queued downloads and downloads that stopped in Failed. Not replayed: an error
     * raised while nobody observes is dropped.
     */
    private val errors = MutableSharedFlow<DownloadError>(
        extraBufferCapacity = ERROR_BUFFER,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Last state seen per content id; only the single shared upstream below writes it.
     */
    private val lastStates = HashMap<String, DownloadState>()

    /**
     * Last metadata map read per content id with what it gave, so progress updates do not parse
     * (and store the images of) the same map again.
     */
    private val metadataCache = HashMap<String, Pair<Map<String, String?>, DownloadItem.DownloadMetadata?>>()

    /**
     * All downloads, mapped from the SDK. One upstream is started on first use and kept, so state
     * changes are tracked once however many observe; the latest list is replayed to new observers.
     * When the SDK cannot be loaded there are no downloads.
     */
    private val downloads: SharedFlow<List<DownloadItem>> = flow {
        when (val session = sessionLoader.loadSession()) {
            is Result.Success -> emitAll(
                session.value.downloadManager.downloadItems.map { items -> items.values.map { it.toDownloadItem() } }
            )
            is Result.Failure -> {
                Log2.warn(session.error) { "Downloads unavailable: the player SDK did not load" }
                emit(emptyList())
            }
        }
    }
        .onEach { items -> trackStateChanges(items) }
        // A failure of the SDK's list ends it with no downloads rather than failing the app scope.
        .catch { error ->
            Log2.warn(error) { "Downloads list failed" }
            emit(emptyList())
        }
        .shareIn(scope, SharingStarted.Lazily, replay = 1)

    override fun observeDownloads(vararg filters: DownloadFilter): Flow<List<DownloadItem>> =
        downloads
            .map { items ->
                // No filter keeps every download; several filters keep a download any of them
                // matches (one ById per episode of a season, for example).
                if (filters.isEmpty()) items else items.filter { item -> filters.any { it.matches(item) } }
            }
            .distinctUntilChanged()

    override fun observeDownload(contentId: ContentId): Flow<DownloadItem?> =
        downloads
            .map { items -> items.firstOrNull { it.contentId == contentId } }
            .distinctUntilChanged()

    /**
     * Resumes the download of [contentId] (callers use it to resume a paused download).
     */
    override suspend fun startDownload(contentId: ContentId): Result<ContentId, Throwable> =
        withDownloadManager { manager ->
            manager.resume(contentId.value)
            Result.Success(contentId)
        }

    /**
     * Starts a new download with the chosen bit rate as the video cap and the metadata stored with
     * the download. A failure is tracked and also reported to [observeStorage].
     */
    override suspend fun queueDownload(downloadOptions: DownloadOptions): Result<ContentId, Throwable> =
        withDownloadManager { manager ->
            val contentId = downloadOptions.contentId
            val options = SdkDownloadOptions(
                contentId = contentId.value,
                trackSelector = MaxBitRateTrackSelector(downloadOptions.preferredBitRate),
                metaData = downloadOptions.metaData?.let { metadata -> with(metadataConverter) { metadata.toMetadataMap() } }
            )
            manager.startDownload(options).fold(
                onSuccess = {
                    eventTracker.trackStarted(contentId)
                    Result.Success(contentId)
                },
                onFailure = { throwable ->
                    val error = throwable.toDownloadError(contentId)
                    eventTracker.trackError(error)
                    errors.tryEmit(error)
                    Result.Failure(error)
                }
            )
        }

    /**
     * Pauses the download of [contentId] (callers use it to pause a running download).
     */
    override suspend fun getDownload(contentId: ContentId): Result<ContentId, Throwable> =
        withDownloadManager { manager ->
            manager.pause(contentId.value)
            Result.Success(contentId)
        }

    override suspend fun removeDownload(contentId: ContentId): Result<Unit, Throwable> =
        withDownloadManager { manager ->
            manager.delete(contentId.value).fold(
                onSuccess = {
                    eventTracker.trackDeleted(contentId)
                    Result.Success(Unit)
                },
                onFailure = { Result.Failure(it) }
            )
        }

    /**
     * Removes every download, running ones included.
     */
    override suspend fun clearAll(): Result<Unit, Throwable> =
        withDownloadManager { manager ->
            manager.deleteAll(forceRemove = true).fold(
                onSuccess = { Result.Success(Unit) },
                onFailure = { Result.Failure(it) }
            )
        }

    /**
     * Also watches the download list while collected, so a download that stops in Failed is
     * reported here.
     */
    override fun observeStorage(): Flow<DownloadError> =
        merge(errors, downloads.transform<List<DownloadItem>, DownloadError> { })

    /**
     * Runs [block] with the SDK's download manager, or fails with the reason the SDK did not load.
     */
    private suspend fun <T> withDownloadManager(
        block: suspend (DownloadManager) -> Result<T, Throwable>
    ): Result<T, Throwable> =
        when (val session = sessionLoader.loadSession()) {
            is Result.Success -> block(session.value.downloadManager)
            is Result.Failure -> Result.Failure(session.error)
        }

    /**
     * A download seen before that moves to Downloaded is tracked as completed; one that moves to
     * Failed is tracked and reported as an error. Downloads no longer listed are forgotten.
     */
    private fun trackStateChanges(items: List<DownloadItem>) {
        items.forEach { item ->
            val previous = lastStates.put(item.contentId.value, item.state)
            if (previous == null || previous == item.state) return@forEach
            when (item.state) {
                DownloadState.Downloaded -> eventTracker.trackCompleted(item.contentId)
                DownloadState.Failed -> {
                    val error = DownloadError(item.contentId, errorMessage = null, errorCode = null, errorCause = null)
                    eventTracker.trackError(error)
                    errors.tryEmit(error)
                }
                else -> Unit
            }
        }
        val listed = items.mapTo(HashSet()) { it.contentId.value }
        lastStates.keys.retainAll(listed)
        metadataCache.keys.retainAll(listed)
    }

    private fun SdkDownloadItem.toDownloadItem(): DownloadItem =
        DownloadItem(
            contentId = ContentId(contentId),
            state = state.toDownloadState(),
            availableDownloadSizeKb = availableDownloadSizeKb,
            metadata = readMetadata(),
            downloadPercentage = getProgressPercent(),
            expiresOn = licenseInformation?.expiresOn?.toInstant(),
            validFrom = licenseInformation?.validFrom?.toInstant()
        )

    private fun SdkDownloadItem.readMetadata(): DownloadItem.DownloadMetadata? {
        val data = metaData ?: return null
        metadataCache[contentId]?.let { (map, metadata) -> if (map == data) return metadata }
        // The SDK's map allows null values; the converter reads only the present ones.
        val values = HashMap<String, String>().apply { data.forEach { (key, value) -> if (value != null) put(key, value) } }
        val metadata = runCatching { with(metadataConverter) { values.toDownloadMetadata() } }
            .onFailure { Log2.warn(it) { "Unreadable metadata for download $contentId" } }
            .getOrNull()
        metadataCache[contentId] = HashMap(data) to metadata
        return metadata
    }

    private fun DownloadStatus.toDownloadState(): DownloadState = when (this) {
        DownloadStatus.Initialising -> DownloadState.Initialising
        DownloadStatus.Queued -> DownloadState.Queued
        DownloadStatus.Paused -> DownloadState.Paused
        DownloadStatus.Downloading -> DownloadState.Downloading
        DownloadStatus.Downloaded -> DownloadState.Downloaded
        DownloadStatus.Failed -> DownloadState.Failed
        DownloadStatus.Deleted -> DownloadState.Deleted
        DownloadStatus.Expired -> DownloadState.Expired
    }

    /**
     * The SDK's start failure keeps the OVP's message (the OVP_ codes the app matches on); its code
     * is the OVP status code when the OVP failed, else the SDK's error type.
     */
    private fun Throwable.toDownloadError(contentId: ContentId): DownloadError {
        val sdkError = this as? SdkDownloadError
        return DownloadError(
            contentId = contentId,
            errorMessage = message,
            errorCode = (sdkError?.cause as? SessionError)?.errorCode ?: sdkError?.errorType?.toString(),
            errorCause = this as? Exception
        )
    }

    /**
     * ByValue matches a download by its content id or one of the ids its metadata carries.
     */
    private fun DownloadFilter.matches(item: DownloadItem): Boolean = when (this) {
        is DownloadFilter.ByState -> item.state in value
        is DownloadFilter.ById -> item.contentId == value
        is DownloadFilter.ByValue -> value == item.contentId.value || value in item.metadataIds()
    }

    private fun DownloadItem.metadataIds(): List<String> = when (val metadata = metadata) {
        is DownloadItem.DownloadMetadata.MovieMetadata -> listOfNotNull(metadata.uuid, metadata.providerVariantId, metadata.identifier)
        is DownloadItem.DownloadMetadata.SeriesMetadata -> listOfNotNull(
            metadata.uuid, metadata.providerVariantId, metadata.identifier, metadata.seriesId, metadata.providerSeriesId
        )
        null -> emptyList()
    }

    private companion object {
        const val ERROR_BUFFER = 8
    }
}
