/*
 * Drives the drawer menu for one downloaded content item. start subscribes to the repository
 * record for the content id and redraws the view each time its state or expiry flag changes. The
 * click handlers remove, pause, resume, retry or play that same record. Work runs on a supervisor
 * scope on the io dispatcher, and each view call is switched to the main dispatcher. shownState
 * and isDeleteDialogShown are shared between the observer and onCancelClicked, so what Cancel does
 * depends on what was last drawn; cleanup cancels the scope, ending the observer and any pending
 * click jobs.
 */
package com.dortano.legacy.monolith.drawermenu.downloads

import cast.ObserveCastStateUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.DownloadState
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.helpers.isAssetAllowed
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import app.downloads.toVideoMetaData
import com.dortano.player.usecase.PlayerIntegerUseCase
import com.dortano.ui.labels.Labels
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import app.inappnotification.ui.ContentLimitNotifier
import app.download.errors.DownloadErrorsInAppNotificationEmitter
import downloads.DownloadInAppNotificationEmitter
import app.report.ErrorReport

class DownloadDrawerMenuPresenter @AssistedInject internal constructor(
    @Assisted private val view: DownloadDrawerMenuView,
    @Assisted private val contentId: String,
    private val downloadManager: DownloadRepository,
    private val downloadErrorsInAppNotificationEmitter: DownloadErrorsInAppNotificationEmitter,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val getContentSegments: GetContentSegmentsUseCase,
    private val featureFlags: FeatureFlags,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val isDownloadPlayableUseCase: IsDownloadPlayableForContentRatingUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val labels: Labels,
) : DownloadDrawerMenuContract {

    // Provided by DownloadsScreensModule (Dagger's processor does not read Kotlin here, so it writes
    // no implementation of an assisted factory).
    interface DownloadDrawerMenuPresenterFactory {
        fun create(view: DownloadDrawerMenuView, contentId: String): DownloadDrawerMenuPresenter
    }

    /**
     * With a SupervisorJob, a child job that throws (for example a failed removal) does not cancel
     * the observer or the other click jobs; once cleanup cancels the scope, later launches start
     * already cancelled.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    /**
     * Built once from contentId so that every repository call uses the same key.
     */
    private val downloadId: DownloadItem.ContentId = DownloadItem.ContentId(contentId)

    // The state last drawn and whether the delete confirmation is up: the Cancel buttons of every
    // state call onCancelClicked.
    private var shownState: DownloadState? = null
    /**
     * Set only by onCancelClicked and never reset, so once the delete dialog is up, the next
     * Cancel closes the menu.
     */
    private var isDeleteDialogShown = false

    /**
     * Receives the quality picker's choice after onRetryClicked; it returns at once while the
     * recreation runs on the scope.
     */
    override fun selectBitRate(selectedBitRate: Int) {
        scope.launch { recreateDownload(selectedBitRate) }
    }

    override fun start() {
        // filterNotNull skips emissions while no record exists. Keying on the state and isExpired
        // pair means updates that leave both unchanged cause no redraw. mapLatest cancels an
        // unfinished entitlement check when a newer state arrives, so only the newest state is
        // drawn.
        downloadManager.observeDownload(downloadId)
            .filterNotNull()
            .distinctUntilChangedBy { it.state to it.isExpired }
            .mapLatest { downloadItem ->
                shownState = downloadItem.state
                // Entitlement checks run on the io flow before each branch switches to main just
                // for the view call.
                when (downloadItem.state) {
                    DownloadState.Queued,
                    DownloadState.Initialising,
                    -> withContext(dispatcherProvider.main()) { view.showDownloadingState() }
                    DownloadState.Downloading -> withContext(dispatcherProvider.main()) { view.showDownloadingState() }
                    DownloadState.Paused -> withContext(dispatcherProvider.main()) { view.showCompletedState() }
                    DownloadState.Failed -> withContext(dispatcherProvider.main()) { view.showError(true) }
                    // The retry button is offered only if hasContentEntitlement passes; with the
                    // entitlement flag disabled that check returns true, so retry is shown.
                    DownloadState.Expired -> {
                        val showRetryButton = hasContentEntitlement()
                        withContext(dispatcherProvider.main()) { view.showError(showRetryButton) }
                    }
                    DownloadState.Downloaded -> {
                        val isEntitlementToContentOk = hasContentEntitlement()
                        withContext(dispatcherProvider.main()) {
                            // Example: isExpired true with entitlement ok gives showError(true);
                            // entitlement failing gives showError(false) whatever isExpired is;
                            // only not expired and entitled gives the remove state.
                            if (downloadItem.isExpired || !isEntitlementToContentOk) {
                                view.showError(isEntitlementToContentOk)
                            } else {
                                view.showRemoveState()
                            }
                        }
                    }
                    else -> {
                        // Any other state is logged and the menu closes instead of drawing.
                        Log2.d(null) { unsupportedDownloadMessage(downloadItem) }
                        withContext(dispatcherProvider.main()) { view.dismiss() }
                    }
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }

    private fun unsupportedDownloadMessage(it: DownloadItem): String =
        "${it.state}  is not supported"

    /**
     * The view is dismissed only after removeDownload returns.
     */
    override fun onConfirmClicked() {
        scope.launch {
            downloadManager.removeDownload(downloadId)
            withContext(dispatcherProvider.main()) { view.dismiss() }
        }
    }

    /**
     * Three cases, checked in order: dialog already up closes the menu; a last drawn Downloaded
     * state opens the confirmation; any other state, such as Downloading, takes the pause path.
     */
    override fun onCancelClicked() {
        when {
            isDeleteDialogShown -> view.dismiss()
            // A finished download (the remove state) is deleted only after the confirmation.
            shownState == DownloadState.Downloaded -> {
                isDeleteDialogShown = true
                view.showDeleteDialog()
            }
            else -> pauseDownload()
        }
    }

    override fun onLaterClicked() {
        resumeDownload()
    }

    override fun cleanup() {
        scope.cancel()
    }

    /**
     * The repository call runs on the scope while the view is dismissed at once, without waiting
     * for it.
     */
    private fun pauseDownload() {
        scope.launch(dispatcherProvider.io()) { downloadManager.getDownload(downloadId) }
        view.dismiss()
    }

    /**
     * The network check and the start are separate jobs, so the start does not wait for the check;
     * when the network disallows downloading, the notification is shown with empty callbacks.
     */
    private fun resumeDownload() {
        scope.launch(dispatcherProvider.io()) {
            if (!canDownloadOnCurrentNetworkUseCase.execute()) {
                downloadInAppNotificationEmitter.show({}, {})
            }
        }
        scope.launch(dispatcherProvider.io()) { downloadManager.startDownload(downloadId) }
        view.dismiss()
    }

    /**
     * Only the first cast state emitted is read. Playback opens only when disconnected; otherwise
     * a warning is logged, the download error notification is shown and the menu closes.
     */
    override fun onPlayClicked() {
        scope.launch(dispatcherProvider.default()) {

            val isDisconnected = observeCastStateUseCase.invoke()
                .first()
                .isDisconnected

            if (isDisconnected) {
                openPlayerForDownload()
            } else {
                Log2.w(ErrorReport()) { "Downloads cannot be cast" }
                downloadErrorsInAppNotificationEmitter.show()
                withContext(dispatcherProvider.main()) { view.dismiss() }
            }
        }
    }

    override fun onRetryClicked() {
        scope.launch(dispatcherProvider.io()) {
            // When the picker is shown, the chosen bit rate comes back through
            // selectBitRate; otherwise the preferred bit rate is used
            // directly.
            val shouldShowDownloadQualityPickerUseCase = shouldShowDownloadQualityPickerUseCase.execute()
            if (shouldShowDownloadQualityPickerUseCase) {
                withContext(dispatcherProvider.main()) { view.showQualityPicker(contentId) }
            } else {
                recreateDownload()
            }
        }
    }

    /**
     * Used from the notification's onContinue callback, which is not suspending, so the queueing
     * is launched on the scope.
     */
    private fun launchStartDownloadJob(downloadOptions: DownloadOptions) {
        scope.launch(dispatcherProvider.io()) {
            downloadManager.queueDownload(downloadOptions)
        }
    }

    /**
     * On an allowed network the download is queued directly; otherwise queueing waits for the user
     * to choose continue, and close does nothing.
     */
    private suspend fun startDownload(downloadOptions: DownloadOptions) {
        if (!canDownloadOnCurrentNetworkUseCase.execute()) {
            downloadInAppNotificationEmitter.show(
                onClose = { },
                onContinue = { launchStartDownloadJob(downloadOptions) },
            )
        } else {
            downloadManager.queueDownload(downloadOptions)
        }
    }

    /**
     * Returns true without checking when the playback entitlement flag is off or no record exists.
     */
    private suspend fun hasContentEntitlement(): Boolean {
        if (!featureFlags.isEnabled(FeatureFlag.DownloadPlaybackEntitlementCheck)) return true

        val downloadItem = downloadManager.observeDownload(downloadId).first() ?: return true

        // Both the entitlement and the user segments are fetched even when the segment check flag
        // is off; isAssetAllowed receives the flag and decides.
        val hasEntitlement = hasDownloadsEntitlementUseCase.execute()
        val checkSegments = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackContentSegmentCheck)
        val segments = getContentSegments.execute()
        // A null metadata or null segment list becomes an empty list.
        val contentSegments = downloadItem.metadata?.contentSegments.orEmpty()

        return isAssetAllowed(
            hasDownloadsEntitlement = hasEntitlement,
            isContentSegmentCheckEnabled = checkSegments,
            userContentSegments = segments,
            assetContentSegment = contentSegments,
        )
    }

    /**
     * Checks run in order: content rating, then entitlement, then the stored record; each failure
     * stops the sequence.
     */
    private suspend fun openPlayerForDownload() {
        val isDownloadPlayable =
            isDownloadPlayableUseCase.execute(IsDownloadPlayableForContentRatingUseCase.Params(downloadId))

        if (!isDownloadPlayable) {
            // Returns without dismissing the view, unlike the entitlement failure below.
            talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
            return
        }

        if (!hasContentEntitlement()) {
            withContext(dispatcherProvider.main()) { view.dismiss() }
            return
        }

        // Without a stored record, nothing opens and the view stays as it is.
        val video = downloadManager.observeDownload(downloadId).first()
            ?.toVideoMetaData() ?: return
        withContext(dispatcherProvider.main()) { view.openPlayer(video) }
    }

    private suspend fun recreateDownload(selectedBitRate: Int? = null) {
        withContext(dispatcherProvider.io()) {
            // A null selectedBitRate, as from onRetryClicked without the picker, falls back to the
            // preferred bit rate.
            val bitRate = selectedBitRate ?: getPreferredBitRateUseCase.execute()
            // contentId and metadata are taken from the stored download item
            downloadManager.observeDownload(downloadId).first()?.apply {
                startDownload(DownloadOptions(contentId, bitRate, metadata))
            }
        }
        // Runs after the io block returns, so after the download is queued or the network
        // notification is shown.
        withContext(dispatcherProvider.main()) { view.dismiss() }
    }
}
