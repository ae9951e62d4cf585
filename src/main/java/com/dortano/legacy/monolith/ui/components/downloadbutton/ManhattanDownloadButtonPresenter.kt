/*
 * Drives a download button view for one bound asset. It watches the repository record for the
 * asset's content id and turns each download state into view calls. On click, it either starts a
 * new download (through an optional quality picker, a network check and an entitlement check) or
 * passes the existing item to the drawer action. bindAsset writes a state flow that feeds the flow
 * built in init, and currentDownloadItem is shared between that observer, progress updates and
 * cancelDownload. All work runs in one scope that defaults to the io dispatcher and switches to
 * main for view calls, and clear() ends it.
 */
package com.dortano.legacy.monolith.ui.components.downloadbutton

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonPresenter as DownloadButtonPresenter
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButtonView
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.legacy.monolith.downloads.mappers.toDownloadMetadata
import com.dortano.player.usecase.PlayerIntegerUseCase
import app.analytics.event.PdpAnalyticsEvent
import nm0.a_2 as DependencyProvider
import logging.Log2 as AppLogger
import downloads.DownloadInAppNotificationEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null openQualityPicker turns off the picker path entirely. A null handleCyviZa means
 * downloading changes go unreported.
 */
@Instrumented
internal class ManhattanDownloadButtonPresenter(
    private val downloadButtonView: ManhattanDownloadButtonView,
    private val downloadManager: DownloadRepository,
    private val openDrawerAction: (download: DownloadItem) -> Unit,
    private val openQualityPicker: ((asset: CollectionAssetUiModel) -> Unit)?,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val handleCyviZa: ((asset: CollectionAssetUiModel, isDownloading: Boolean) -> Unit)?,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val analytics: AnalyticsListener,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val getSeriesUiModelsUseCase: DependencyProvider<SeriesFreeEpisodesProvider>,
) : DownloadButtonPresenter {
    /**
     * Holds the last item the repository emitted, or a placeholder set just before queueing. It is
     * read for progress and by cancelDownload.
     */
    private var currentDownloadItem: DownloadItem? = null
    /**
     * This stays false until setOptionsHidden is called, and together with optionsHidden it picks
     * the branch in showIdleState.
     */
    private var optionsEnabled = false
    private var optionsHidden = false
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope or the
     * observer flow.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    /**
     * Null until bindAsset runs. A state flow skips a value equal to the current one, so rebinding
     * an equal asset does not restart observation.
     */
    private val currentAsset = MutableStateFlow<CollectionAssetUiModel?>(null)

    init {
        // Assets that are not downloadable or have a null contentId never reach the repository.
        // flatMapLatest cancels the previous asset's observation when a new one arrives.
        // flowOn(main) runs the operators above it on main, while collection happens in the io
        // scope.
        currentAsset.filterNotNull()
            .filter { asset -> asset.isDownloadable }
            .onStart {
                // This runs once, when collection begins and before any asset passes. It gives the
                // button its default look.
                withContext(dispatcherProvider.main()) { showEpisodeDetails() }
            }
            .mapNotNull { asset -> asset.contentId }
            .flatMapLatest { contentId -> downloadManager.observeDownload(DownloadItem.ContentId(contentId)) }
            .onEach { item -> currentDownloadItem = item }
            .map { item -> item?.state }
            .onEach { downloadState ->
                handleDownloadState(downloadState)
            }.flowOn(dispatcherProvider.main())
            .launchIn(scope)
    }

    /**
     * The view is shown only for downloadable assets. Setting the value is what triggers
     * observation in init.
     */
    override fun bindAsset(asset: CollectionAssetUiModel) {
        currentAsset.value = asset
        if (asset.isDownloadable) {
            downloadButtonView.show()
        }
    }

    /**
     * Any call, with either value, moves showIdleState away from the showDownloaded branch to
     * either hiding the button or the expired icon.
     */
    override fun setOptionsHidden(hideOptions: Boolean) {
        optionsEnabled = true
        optionsHidden = hideOptions
        downloadButtonView.showIconOnly()
    }

    /**
     * This reads the repository once at click time rather than trusting currentDownloadItem. A
     * null item or Deleted starts a download; every other state, including Failed and Paused,
     * opens the drawer.
     */
    override fun onDownloadClick() {
        val asset = currentAsset.value ?: return
        scope.launch(dispatcherProvider.main()) {
            val contentId = asset.contentId ?: return@launch
            val item: DownloadItem? = downloadManager.observeDownload(DownloadItem.ContentId(contentId)).first()
            when {
                item == null || item.state == DownloadItem.DownloadState.Deleted -> actionStartDownloadOrShowQualityPicker()
                else -> openDrawerAction(item)
            }
        }
    }

    /**
     * Once cancelled, later launches on the scope do not run, so this presenter cannot be reused
     * after clear.
     */
    override fun clear() {
        scope.cancel()
    }

    private fun openQualityPicker() {
        currentAsset.value?.let { asset -> openQualityPicker?.invoke(asset) }
    }

    /**
     * A null selectedBitRate falls back to the preferred bit rate in prepareDownloadOptions. If
     * the network check fails, the notification gets cancelDownload and a continue callback that
     * resumes the download in a new coroutine.
     */
    private fun actionStartDownload(selectedBitRate: Int? = null) {
        scope.launch(dispatcherProvider.main()) {
            val canDownloadOnCurrentNetwork = canDownloadOnCurrentNetworkUseCase.execute()
            if (!canDownloadOnCurrentNetwork) {
                downloadInAppNotificationEmitter.show(::cancelDownload) {
                    scope.launch { continueDownload(selectedBitRate) }
                }
            } else {
                continueDownload(selectedBitRate)
            }
        }
    }

    /**
     * The picker path does not start a download here. The analytics event is sent only on the
     * direct-download path, and only while an asset is still bound.
     */
    private fun actionStartDownloadOrShowQualityPicker() {
        scope.launch(dispatcherProvider.main()) {
            // The picker is only offered when a picker action was supplied
            val shouldShowQualityPicker = openQualityPicker != null && shouldShowDownloadQualityPickerUseCase.execute()
            withContext(dispatcherProvider.io()) {
                if (shouldShowQualityPicker) {
                    openQualityPicker()
                } else {
                    actionStartDownload()
                    val asset = currentAsset.value ?: return@withContext
                    analytics.onEvent(
                        event = PdpAnalyticsEvent.DownloadEpisodeOnlyClick(
                            showTitle = asset.title
                        )
                    )
                }
            }
        }
    }

    /**
     * The asset is read when this runs, not when the click happened, so rebinding in between
     * downloads the newer asset.
     */
    private suspend fun continueDownload(selectedBitRate: Int?) {
        withContext(dispatcherProvider.main()) {
            val asset = currentAsset.value ?: return@withContext
            prepareDownloadOptions(asset, selectedBitRate, ::handleDownloadOptionsStartDownload)
        }
    }

    /**
     * This removes whatever item is held at call time, or does nothing when none is held.
     */
    private fun cancelDownload() {
        scope.launch { currentDownloadItem?.let { downloadManager.removeDownload(it.contentId) } }
    }

    private suspend fun getDownloadOptionFromAsset(asset: CollectionAssetUiModel, preferredBitRate: Int): DownloadOptions {
        // A null contentId becomes an empty id here.
        val contentId = DownloadItem.ContentId(asset.contentId.orEmpty())
        val metadata: DownloadItem.DownloadMetadata = asset.toDownloadMetadata(getSeriesUiModelsUseCase)

        return DownloadOptions(contentId = contentId, preferredBitRate = preferredBitRate, metaData = metadata)
    }

    /**
     * For example, 45 becomes 0.45f for the circle progress bar.
     */
    private fun percentageToFraction(downloadPercentage: Int) = (downloadPercentage / 100.0f)

    private fun handleDownloadOptionsStartDownload(downloadOptions: DownloadOptions) {
        // This placeholder gives cancelDownload an id before the repository emits the queued item.
        currentDownloadItem = DownloadItem(contentId = downloadOptions.contentId, metadata = downloadOptions.metaData)
        scope.launch(dispatcherProvider.main()) {
            downloadManager.queueDownload(downloadOptions)
        }
    }

    /**
     * Note the crossed mapping: Failed shows the paused look and Paused shows the in-progress
     * look. Expired and Downloaded share the idle look.
     */
    private suspend fun handleDownloadState(state: DownloadItem.DownloadState?) {
        withContext(dispatcherProvider.main()) {
            when (state) {
                null -> showEpisodeDetails()
                DownloadItem.DownloadState.Expired -> showIdleState()
                DownloadItem.DownloadState.Downloaded -> showIdleState()
                DownloadItem.DownloadState.Failed -> showPausedState()
                DownloadItem.DownloadState.Paused -> showInProgressState()
                DownloadItem.DownloadState.Deleted -> reloadDetails()
                DownloadItem.DownloadState.Initialising,
                DownloadItem.DownloadState.Queued -> showPreparingState()
                DownloadItem.DownloadState.Downloading -> showDownloadingState()
            }
        }
    }

    /**
     * Without entitlement, it only logs and returns, and the view gets no feedback. The callback
     * receives the options on the io dispatcher.
     */
    private fun prepareDownloadOptions(asset: CollectionAssetUiModel, selectedBitRate: Int?, onDownloadOptions: (DownloadOptions) -> Unit) {
        scope.launch(dispatcherProvider.main()) {
            if (!hasDownloadsEntitlementUseCase.execute()) {
                AppLogger.error(
                    Throwable("Account doesn't have permissions to download assets")
                ) {
                    "User attempted a download but does not have permissions for it."
                }
                return@launch
            }

            // An explicit picker choice wins over the stored preference.
            val bitRate = selectedBitRate ?: getPreferredBitRateUseCase.execute()
            val options = getDownloadOptionFromAsset(asset, bitRate)

            withContext(dispatcherProvider.io()) { onDownloadOptions(options) }
        }
    }

    private fun resetDownloadProgress() {
        downloadButtonView.resetProgress()
    }

    private fun updateProgress(percentage: Int) {
        downloadButtonView.setCircleProgressBarProgress(percentageToFraction(percentage))
    }

    private fun reloadDetails() {
        showEpisodeDetails()
    }

    private fun showEpisodeDetails() {

        downloadButtonView.showAvailableText()
        downloadButtonView.showDownloadIcon()
        currentAsset.value?.let {
            downloadButtonView.setAccessibilityDescription(
                it.episodeName,
                it.seasonNumber,
                it.episodeNumber,
                it.duration
            )

        }
        downloadButtonView.showIdleState()
    }

    /**
     * With no options set, it shows the downloaded look. With options hidden, it hides the button
     * and returns before setting text or idle. Otherwise it shows the expired icon.
     */
    private fun showIdleState() {
        notifyDownloadingChanged(false)
        when {
            optionsEnabled.not() -> downloadButtonView.showDownloaded()
            optionsHidden -> {
                downloadButtonView.hide()
                return
            }
            else -> downloadButtonView.showExpiredIcon()
        }
        downloadButtonView.showCancelledText()
        downloadButtonView.showIdleState()
    }

    /**
     * Progress comes from the last emitted item, so a stale item shows stale progress.
     */
    private fun showDownloadingState() {
        notifyDownloadingChanged(true)
        downloadButtonView.showWaitingText()
        downloadButtonView.showDownloadReady()
        currentDownloadItem?.let { updateProgress(it.downloadPercentage) }
    }

    private fun showPausedState() {
        notifyDownloadingChanged(false)
        downloadButtonView.showCompletedState()
        downloadButtonView.showFailedText()
        downloadButtonView.showIdleState()
    }

    private fun showInProgressState() {
        notifyDownloadingChanged(true)
        downloadButtonView.showRemoveLabel()
        downloadButtonView.showInProgress()
        currentDownloadItem?.let { updateProgress(it.downloadPercentage) }
    }

    /**
     * Progress is cleared so a queued or initialising download starts from an empty circle.
     */
    private fun showPreparingState() {
        notifyDownloadingChanged(true)
        downloadButtonView.showPendingText()
        downloadButtonView.showDownloadReady()
        resetDownloadProgress()
    }

    /**
     * Nothing is reported when no asset is bound or no callback was supplied.
     */
    private fun notifyDownloadingChanged(isDownloading: Boolean) {
        currentAsset.value?.let { handleCyviZa?.invoke(it, isDownloading) }
    }

    companion object
}
