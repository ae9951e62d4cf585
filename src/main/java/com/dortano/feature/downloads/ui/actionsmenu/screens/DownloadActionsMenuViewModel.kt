/*
 * Runs the actions menu for one download. On creation it watches the download named by args.label
 * and turns each emission into a UI card in state, or closes the menu once the download is gone. A
 * click event reads the current download once and maps the chosen action to repository calls,
 * navigation or in-app notifications, then sets shouldHide. Starting a download first checks
 * whether to show the quality picker and whether the current network allows downloading; playback
 * first checks age suitability and then cast state.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens

import cast.ObserveCastStateUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.isAgeAppropriate
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.helpers.DownloadAssetStateGetter
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase
import com.dortano.player.usecase.PlayerIntegerUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import downloadsnavigation.DownloadActionsMenuArgs
import downloadsnavigation.DownloadActionsMenuNavigation
import app.download.DownloadState
import app.downloads.ui.toUiModel
import downloads.menu.DownloadItemUiModel
import app.download.errors.DownloadErrorsInAppNotificationEmitter
import downloads.DownloadInAppNotificationEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import logging.Log
import app.report.ErrorReport
import app.inappnotification.ui.ContentLimitNotifier

internal class DownloadActionsMenuViewModel(
    private val args: DownloadActionsMenuArgs,
    private val downloadManager: DownloadRepository,
    private val getCurrentPersonaSelectedTalviTiaUseCase: GetCurrentPersonaSelectedTalviTiaUseCase,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val downloadErrorsInAppNotificationEmitter: DownloadErrorsInAppNotificationEmitter,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val getDownloadAssetState: DownloadAssetStateGetter,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
) : BaseViewModel<DownloadActionsMenuUiState, DownloadActionsMenuEvent, DownloadActionsMenuNavigation>(
    initialState = DownloadActionsMenuUiState.DEFAULT,
) {

    init {
        // Runs in init so the card is loaded as soon as the ViewModel exists, without waiting for
        // any event.
        observeDownload()
    }

    private fun observeDownload(contentId: DownloadItem.ContentId): Flow<DownloadItem?> =
        downloadManager.observeDownload(contentId)

    private fun observeDownload() {
        // args.label is passed straight in as the DownloadItem.ContentId to watch.
        observeDownload(args.label)
            .onEach { item ->
                if (item == null) {
                    Log.warn(ErrorReport()) {
                        "Null download when trying to retrieve data to open actionsMenu" +
                            " contentId=${args.label}"
                    }
                    // A null emission means there is no download for this id, so the menu closes
                    // instead of keeping an outdated card.
                    dismissMenu()
                } else {
                    val downloadAssetState = getDownloadAssetState.getAssetState(item)
                    // The flag passed to the card is false only for DownloadState.NoEntitlement;
                    // every other asset state gives true.
                    val card = item.toUiModel(downloadAssetState !is DownloadState.NoEntitlement)

                    setState { copy(item = DataState.Success(card)) }
                }
            }
            .launchWhileVisible()
    }

    private fun onCallToActionClick(
        contentId: String,
        type: DownloadItemUiModel.DownloadAction,
    ) {
        launch {
            // first() takes one snapshot of the download and ends the collection. The id comes
            // from the clicked tile, not from args.label.
            val downloadItem = observeDownload(DownloadItem.ContentId(contentId)).first()
            if (downloadItem == null) {
                Log.warn(ErrorReport()) { "Click without any cached download item" }
                return@launch
            }

            // Cancel and Delete both remove the download; Download and Retry both go through
            // restartDownload with no bit rate.
            when (type) {
                DownloadItemUiModel.DownloadAction.Cancel -> cancelDownload(downloadItem)
                DownloadItemUiModel.DownloadAction.Pause -> pauseDownload(downloadItem)
                DownloadItemUiModel.DownloadAction.Play -> navigateToPlayer(downloadItem)
                DownloadItemUiModel.DownloadAction.Resume -> resumeDownload(downloadItem)
                DownloadItemUiModel.DownloadAction.Download -> restartDownload(downloadItem)
                DownloadItemUiModel.DownloadAction.Delete -> cancelDownload(downloadItem)
                DownloadItemUiModel.DownloadAction.Retry -> restartDownload(downloadItem)
            }.let {
                // in every case, hide the menu afterwards
                showLoadingState()
            }
        }
    }

    private fun dismissMenu() = navigate(DownloadActionsMenuNavigation.Close)

    /**
     * Only sets shouldHide in state. Unlike dismissMenu, it sends no Close navigation.
     */
    private fun showLoadingState() {
        setState { copy(shouldHide = true) }
    }

    private suspend fun cancelDownload(download: DownloadItem) {
        downloadManager.removeDownload(download.contentId)
    }

    private suspend fun pauseDownload(download: DownloadItem) {
        downloadManager.getDownload(download.contentId)
    }

    private suspend fun navigateToPlayer(download: DownloadItem) {
        val user = getCurrentPersonaSelectedTalviTiaUseCase.execute()

        // The age check comes before the cast check, so content over the limit shows the limit
        // notification even while casting.
        if (!download.isAgeAppropriate(user)) {
            talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
        } else {
            val castState = observeCastStateUseCase().first()
            // A null cast state counts as inactive, so the player opens.
            if (castState?.isActive == true) {
                downloadErrorsInAppNotificationEmitter.show()
            } else {
                navigate(DownloadActionsMenuNavigation.OpenPlayer(download))
            }
        }
    }

    /**
     * The branch order matters. When the quality picker should show, the picker opens and no
     * network check or queueing happens here. Otherwise, a network that allows downloading queues
     * the download at once. On any other network a notification is shown: onClose removes the
     * download and onContinue queues it, each inside launch so the suspend calls run from the
     * callbacks.
     */
    private suspend fun restartDownload(download: DownloadItem, selectedBitRate: Long? = null) = when {
        shouldShowDownloadQualityPickerUseCase.execute() -> navigate(DownloadActionsMenuNavigation.OpenQualityPicker(download.contentId))
        canDownloadOnCurrentNetworkUseCase.execute() -> startDownload(download, selectedBitRate)
        else -> downloadInAppNotificationEmitter.show(
            onClose = { launch { cancelDownload(download) } },
            onContinue = { launch { startDownload(download, selectedBitRate) } },
        )
    }

    private suspend fun resumeDownload(download: DownloadItem) {
        // Not blocking, just informative notification
        if (!canDownloadOnCurrentNetworkUseCase.execute()) {
            // The callbacks do nothing, and the resume below runs whatever the user picks.
            downloadInAppNotificationEmitter.show(onClose = {}, onContinue = {})
        }
        downloadManager.startDownload(download.contentId)
    }

    private suspend fun startDownload(download: DownloadItem, selectedBitRate: Long?) {
        // An explicit bit rate wins; for example 3000000L becomes 3000000. Null falls back to the
        // preferred bit rate from getPreferredBitRateUseCase. toInt keeps only the low 32 bits of
        // values outside the Int range.
        val bitRate: Int = selectedBitRate?.toInt() ?: getPreferredBitRateUseCase.execute()
        val options = DownloadOptions(download.contentId, bitRate, download.metadata)
        downloadManager.queueDownload(options)
    }

    override fun handleEvent(
        event: DownloadActionsMenuEvent,
        currentState: DownloadActionsMenuUiState,
    ) {
        // The tile id is passed on as a raw string and wrapped back into a ContentId when the
        // download is looked up.
        when (event) {
            is DownloadActionsMenuEvent.CallToActionClick -> onCallToActionClick(
                contentId = event.tileUiModel.id.value,
                type = event.type,
            )

            is DownloadActionsMenuEvent.Dismiss -> dismissMenu()
        }
    }
}
