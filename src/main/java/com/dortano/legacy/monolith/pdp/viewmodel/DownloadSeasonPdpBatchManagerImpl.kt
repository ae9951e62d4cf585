/*
 * Turns a season's episode list into a stream of batch download state and average progress, and
 * drives batch start, resume and pause through an event flow. queueEpisodes sets the episodes,
 * which makes the state flow observe the repository's downloads for them. startDownloads,
 * resumeDownloads and pauseDownloads only emit events, and those events are handled inside the
 * state flow, so they take effect only while observeState is collected. Each handler launches its
 * work in the given scope and keeps it in a job field, so a running job is not started twice.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.legacy.monolith.downloads.mappers.toDownloadMetadata
import com.dortano.player.usecase.PlayerIntegerUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

/**
 * Implementation of [DownloadBatchManager].
 *
 * The implementation will be responsible for observing episode download events,
 * and emitting the appropriate state.
 *
 * The implementation will also be responsible for queueing, pausing and resuming downloads.
 * It also keeps track of download progress.
 */
@Instrumented
internal class DownloadSeasonPdpBatchManagerImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val downloadManager: DownloadRepository,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val getSeriesUiModelsUseCase: nm0.a_2<SeriesFreeEpisodesProvider>,
) : com.dortano.legacy.monolith.pdp.viewmodel.DownloadRepository {
    /**
     * Bitrate from the last startDownloads call, reused when a Resume event starts the batch; null
     * falls back to the preferred bitrate.
     */
    private var overrideBitrate: Int? = null
    /**
     * Job queueing the missing episodes; while it is active, Start and Resume are ignored, and
     * Pause or Failure cancel it.
     */
    private var downloadJob: Job? = null
    /**
     * Job that restarts paused items; while it is active, the private pauseDownloads returns
     * without launching another.
     */
    private var pauseJob: Job? = null
    /**
     * Job walking the active items on Pause; while it is active, a further Pause does nothing.
     */
    private var queueJob: Job? = null

    /**
     * Read by computeBatchStatus, where true forces Initial; set only by a Failure event and
     * cleared by a later downloads emission once any event has been seen.
     */
    private var hadBatchInteraction = false

    /**
     * Episodes currently in the season.
     */
    private val episodes = MutableStateFlow<List<CollectionAssetUiModel>>(listOf())

    /**
     * No replay, so an event emitted while observeState is not being collected is dropped and
     * never handled.
     */
    private val events = MutableSharedFlow<DownloadBatchEvent>(replay = 0)

    private fun List<DownloadItem>.averageProgress(): Float {
        if (this.isEmpty()) return 0f
        var percent = 0
        this.forEach {
            percent += it.downloadPercentage
        }

        // Percentages are summed then divided by 100 and the item count, giving 0..1; for 40 and
        // 80 this is (120 / 100) / 2 = 0.6. An empty list yields 0.
        return ((percent.toFloat() / 100f) / (this.size.toFloat()))
    }

    /**
     * Batch state derived from the downloads of the episodes in the season.
     */
    private val uiState: Flow<DownloadBatchManagerState> = episodes
        .filter { it.isNotEmpty() }
        .flatMapLatest { episodes ->
            downloadManager.observeDownloads().map { downloads ->
                downloads.filter { download -> episodes.any { it.contentId == download.contentId.value } }
            }
        }
        .initBatchRequestObservers()
        .map { downloads ->
            DownloadBatchManagerState(
                state = this.computeBatchStatus(downloads),
                downloadProgress = downloads.averageProgress(),
            )
        }
        .distinctUntilChanged()
        .flowOn(dispatcherProvider.main())

    /**
     * Applies the batch events to the latest downloads and passes the downloads on.
     */
    private fun Flow<List<DownloadItem>>.initBatchRequestObservers(): Flow<List<DownloadItem>> {
        // Kept so the channelFlow below can collect the upstream both for combining with events
        // and for forwarding.
        val downloadsFlow = this
        return channelFlow {
            // This local flag shadows the class field: any event sets it and nothing resets it, so
            // after the first event each downloads emission clears the field.
            var hadBatchInteraction = false
            launch {
                // combine re-runs the handler with the latest event whenever a new downloads list
                // arrives, so the last event is applied again on each change; the isActive checks
                // in the handlers keep a running job from being relaunched.
                events
                    .onEach { hadBatchInteraction = true }
                    .combine(downloadsFlow) { event, downloads -> event to downloads }
                    .collect { (event, downloads) ->
                        when (event) {
                            is DownloadBatchEvent.Start -> startBatchDownload(event.overrideBitrate, downloads)
                            // Resume carries no bitrate, so the override stored by the last
                            // startDownloads call is used.
                            DownloadBatchEvent.Resume -> startBatchDownload(overrideBitrate, downloads)
                            // Pause goes to queueDownloads, which cancels downloadJob and calls
                            // getDownload for the active items.
                            DownloadBatchEvent.Pause -> queueDownloads(downloads)
                            DownloadBatchEvent.Failure -> {
                                downloadJob?.cancel()
                                // Sets the field read by computeBatchStatus, which reports Initial
                                // while it stays true.
                                this@DownloadSeasonPdpBatchManagerImpl.hadBatchInteraction = true
                            }
                        }
                    }
            }
            // Forwards every upstream list; the trailing distinctUntilChanged drops a list equal
            // to the previous one.
            downloadsFlow.collect { downloads ->
                if (hadBatchInteraction) {
                    // Clears the field written on Failure, but only once the local flag shows some
                    // event has arrived.
                    this@DownloadSeasonPdpBatchManagerImpl.hadBatchInteraction = false
                }
                send(downloads)
            }
        }.distinctUntilChanged()
    }

    /**
     * Handles Pause: stops the batch queueing job, then calls getDownload on each Downloading,
     * then Initialising, then Queued item in one job on the main dispatcher.
     */
    private fun queueDownloads(downloads: List<DownloadItem>) {
        if (queueJob?.isActive == true) {
            return
        }
        downloadJob?.cancel()

        // The lists are built now, so the launched job works on this snapshot and not on later
        // downloads.
        val pausedIt = downloads.filter { it.state == DownloadItem.DownloadState.Downloading }
        val queuedIt = downloads.filter { it.state == DownloadItem.DownloadState.Queued }
        val initialisingIt = downloads.filter { it.state == DownloadItem.DownloadState.Initialising }

        queueJob = scope.launch(dispatcherProvider.main()) {
            (pausedIt + initialisingIt + queuedIt).forEach { downloadManager.getDownload(it.contentId) }
        }
    }

    /**
     * Builds the options for one episode from the given bitrate, or the preferred one when null,
     * plus metadata mapped from the asset.
     */
    private suspend fun prepareDownloadOptions(
        assetToDownload: CollectionAssetUiModel,
        selectedBitRate: Int?
    ): DownloadOptions {
        val bitRate = selectedBitRate ?: getPreferredBitRateUseCase.execute()
        // A null asset contentId is not rejected here; it is passed on as an empty id.
        val contentId = DownloadItem.ContentId(assetToDownload.contentId ?: "")
        val metaData = assetToDownload.toDownloadMetadata(getSeriesUiModelsUseCase)

        return DownloadOptions(contentId, bitRate, metaData)
    }

    /**
     * Starts every Paused item again in one job on the main dispatcher, skipping all of them if
     * the connectivity check reports no connection.
     */
    private fun pauseDownloads(downloads: List<DownloadItem>) {
        if (pauseJob?.isActive == true) {
            return
        }

        val itemsToResume = downloads.filter { it.state == DownloadItem.DownloadState.Paused }

        pauseJob = scope.launch(dispatcherProvider.main()) {
            // Only the first value of the connectivity flow is read, so the check reflects the
            // moment the job runs.
            if (!isNetworkConnectedUseCase.invoke().first()) {
                return@launch
            }
            itemsToResume.forEach { downloadManager.startDownload(it.contentId) }
        }
    }

    /**
     * Handles Start and Resume: restarts paused items, then queues each episode that has no
     * download yet.
     */
    private suspend fun startBatchDownload(
        overrideBitrate: Int?,
        downloads: List<DownloadItem>,
    ) {
        if (downloadJob?.isActive == true) {
            return
        }

        // Runs even when nothing new needs queueing, so Resume on a season whose episodes all have
        // downloads only restarts paused items.
        pauseDownloads(downloads)

        // Episodes are matched to downloads by contentId; with episodes A, B, C and a download for
        // A only, B and C are queued.
        val episodesToDownload = episodes.value
            .filter {
                it.contentId !in downloads.map { it.contentId.value }
            }

        if (episodesToDownload.isEmpty()) {
            return
        }

        // Resolved once, so every episode in this batch is queued at the same bitrate.
        val bitRate = overrideBitrate ?: getPreferredBitRateUseCase.execute()

        downloadJob = scope.launch(dispatcherProvider.main()) {
            startBatchDownloadCoroutine(episodesToDownload, bitRate)
        }
    }

    /**
     * Derives the state of the whole batch from the downloads of the season.
     */
    private fun computeBatchStatus(downloads: List<DownloadItem>): DownloadState {
        if (downloads.isEmpty()) {
            return DownloadState.Initial
        }

        val isAnyActive = downloads.any { download ->
            download.state == DownloadItem.DownloadState.Downloading ||
                download.state == DownloadItem.DownloadState.Queued ||
                download.state == DownloadItem.DownloadState.Initialising
        }

        // TODO: let's improve this at some point, scary!
        val isAllPaused = downloads.size == episodes.value.size && downloads.all { it.state == DownloadItem.DownloadState.Paused }
        // The size checks compare against the whole season, so with 3 of 4 episodes downloaded and
        // none active or paused the state stays Initial.
        val isAllDownloaded = downloads.size == episodes.value.size && downloads.all { it.state == DownloadItem.DownloadState.Downloaded }
        val isAnyQueuedOrDownloading = downloads.any { it.state == DownloadItem.DownloadState.Queued || it.state == DownloadItem.DownloadState.Downloading }
        // True when every episode has a download, none is Queued or Downloading and not all are
        // Downloaded, e.g. a mix of Paused and Downloaded items, which shows as Paused.
        val isNotQueuedOrDownloadingAndNotDownloaded = !isAnyQueuedOrDownloading && downloads.size == episodes.value.size && !isAllDownloaded

        // TODO: improve how this edge case can be handled
        return if (hadBatchInteraction) {
            // Checked first, so a batch interaction hides every other state; the later checks run
            // in order, so any active item wins over paused or completed.
            DownloadState.Initial
        } else if (isAnyActive) {
            DownloadState.Queued
        } else if (isAllPaused || isNotQueuedOrDownloadingAndNotDownloaded) {
            DownloadState.Paused
        } else if (isAllDownloaded) {
            DownloadState.Completed
        } else {
            DownloadState.Initial
        }
    }

    //region observeState
    override fun observeState(): Flow<DownloadBatchManagerState> {
        // Returns the same cold flow each time; event handling runs only inside a collection of
        // it.
        return uiState
    }
    //endregion

    //region pauseDownloads
    override suspend fun pauseDownloads() {
        // Only emits; the work happens in the event handler inside the state flow.
        events.emit(DownloadBatchEvent.Pause)
    }
    //endregion

    //region queueEpisodes
    override suspend fun queueEpisodes(allEpisodes: List<CollectionAssetUiModel>) {
        // Replacing the list restarts download observation for the new episodes; an empty list is
        // filtered out, so observation of the previous episodes continues.
        episodes.value = allEpisodes
    }
    //endregion

    //region resumeDownloads
    override suspend fun resumeDownloads() {
        events.emit(DownloadBatchEvent.Resume)
    }
    //endregion

    //region startDownloads
    override suspend fun startDownloads(overrideBitrate: Int?) {
        // Stored before emitting, so a later Resume uses the same override.
        this.overrideBitrate = overrideBitrate

        events.emit(DownloadBatchEvent.Start(overrideBitrate))
    }
    //endregion

    private sealed interface DownloadBatchEvent {
        /**
         * Emitted only from startBatchDownloadCoroutine when queueing an episode fails.
         */
        data object Failure : DownloadBatchEvent
        data object Resume : DownloadBatchEvent
        data object Pause : DownloadBatchEvent
        data class Start(val overrideBitrate: Int?) : DownloadBatchEvent
    }

    /**
     * Queues episodes one by one in order; on a failed result it emits Failure and cancels
     * downloadJob, the job this loop runs in when launched by startBatchDownload.
     */
    private suspend fun startBatchDownloadCoroutine(
        assetsToStartDownload: List<CollectionAssetUiModel>,
        selectedBitRate: Int,
    ) {
        for (model in assetsToStartDownload) {
            val downloadOptions = prepareDownloadOptions(model, selectedBitRate)
            val result = downloadManager.queueDownload(downloadOptions)
            if (result is Result.Failure) {
                events.emit(DownloadBatchEvent.Failure)
                downloadJob?.cancel()
            }
        }
    }
}
