/*
 * Handles the actions a user can take on a download item: play, cancel, resume, delete, pause,
 * download and retry. startDownload routes each action to a helper. Play first passes a
 * content-rating gate, then opens either the player or the drawer. Download and retry either queue
 * the download at once or hand a UI model to the quality-picker callback. Navigation, the drawer
 * and the dialog are injected as suspend lambdas, and every field is a read-only dependency.
 */
package com.dortano.legacy.monolith.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.downloads.mappers.toCollectionAssetUiModel
import com.dortano.player.usecase.PlayerIntegerUseCase
import com.dortano.ui.labels.Labels
import app.inappnotification.ui.ContentLimitNotifier
import cast.ObserveCastStateUseCase
import kotlinx.coroutines.flow.first
import app.download.errors.DownloadErrorsInAppNotificationEmitter
import downloads.DownloadInAppNotificationEmitter
import downloads.menu.DownloadItemUiModel

@Instrumented
internal class DownloadDrawerHandlerImpl(
    private val downloadManager: DownloadRepository,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val isDownloadPlayableUseCase: IsDownloadPlayableForContentRatingUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val downloadErrorsInAppNotificationEmitter: DownloadErrorsInAppNotificationEmitter,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val labels: Labels,
    private val navigateToPlayer: suspend (DownloadItem) -> Unit,
    private val openDrawer: suspend (DownloadItem) -> Unit,
    private val showQualityPickerDialog: suspend (CollectionAssetUiModel) -> Unit,
) : DownloadsActions {

    /**
     * The player path runs only if the rating check passes, the item is Downloaded and entitlement
     * is held. In that branch a null contentId does nothing, so neither the player nor the drawer
     * opens. Any other state, such as a partial download or missing entitlement, opens the drawer
     * instead.
     */
    suspend fun playDownload(
        contentId: String?,
        hasDownloadContentEntitlement: Boolean,
        item: DownloadItem,
    ) {
        if (!hasValidContentRating(item)) return

        when {
            item.state == DownloadItem.DownloadState.Downloaded && hasDownloadContentEntitlement -> {
                contentId?.let { checkForChromecastSession(item = item) }
            }

            else -> openDrawer(item)
        }
    }

    /**
     * Returns the use case's verdict. When the item is not playable, it also shows the
     * content-limit notification, so callers can simply return without their own message.
     */
    private suspend fun hasValidContentRating(downloadItem: DownloadItem): Boolean {
        val isPlayable = isDownloadPlayableUseCase.execute(
            IsDownloadPlayableForContentRatingUseCase.Params(downloadItem.contentId),
        )

        if (isPlayable.not()) talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()

        return isPlayable
    }

    /**
     * Only the first emitted cast state is read. A null state counts as inactive, so the player
     * opens.
     */
    private suspend fun checkForChromecastSession(item: DownloadItem) {
        with(observeCastStateUseCase()) {
            val castState = first()

            // While a cast session is active an error is shown instead of opening the player.
            if (castState?.isActive == true) {
                downloadErrorsInAppNotificationEmitter.show()
            } else {
                navigateToPlayer(item)
            }
        }
    }

    override suspend fun startDownload(
        item: DownloadItem,
        type: DownloadItemUiModel.DownloadAction,
        hasContentEntitlement: Boolean,
    ) {
        when (type) {
            DownloadItemUiModel.DownloadAction.Cancel -> cancelDownload(item)
            DownloadItemUiModel.DownloadAction.Resume -> resumeDownload(item)
            DownloadItemUiModel.DownloadAction.Delete -> removeDownload(item)
            DownloadItemUiModel.DownloadAction.Pause -> downloadManager.getDownload(item.contentId)
            DownloadItemUiModel.DownloadAction.Download, DownloadItemUiModel.DownloadAction.Retry -> {
                // With the picker off, the download is queued using the preferred bit rate. With
                // it on, an item the mapper turns into null gets no dialog and no download.
                if (!shouldShowDownloadQualityPickerUseCase()) {
                    restartDownload(item)
                } else {
                    item.toCollectionAssetUiModel(labels)?.let { model ->
                        showQualityPickerDialog(model)
                    }
                }
            }
            DownloadItemUiModel.DownloadAction.Play -> playDownload(
                item.contentId.value,
                hasContentEntitlement,
                item,
            )
        }
    }

    /**
     * Delete and Cancel both call removeDownload, so the two actions have the same effect here.
     */
    private suspend fun removeDownload(item: DownloadItem) {
        downloadManager.removeDownload(item.contentId)
    }

    private suspend fun cancelDownload(item: DownloadItem) {
        downloadManager.removeDownload(item.contentId)
    }

    /**
     * The network notification is shown with no-op callbacks. startDownload is called whether or
     * not the notification appeared.
     */
    private suspend fun resumeDownload(item: DownloadItem) {
        if (!canDownloadOnCurrentNetworkUseCase()) {
            downloadInAppNotificationEmitter.show(onClose = {}, onContinue = {})
        }
        downloadManager.startDownload(item.contentId)
    }

    /**
     * Delegates to the private startDownload overload, which has a different parameter list from
     * the override above.
     */
    override suspend fun restartDownload(item: DownloadItem, selectedBitRate: Int?) {
        startDownload(
            item = item,
            selectedBitRate = selectedBitRate,
        )
    }
    private suspend fun startDownload(
        item: DownloadItem,
        selectedBitRate: Int?,
    ) {
        // An explicit bit rate wins; for example, 3000 is queued as 3000. A null value falls back
        // to the player's preferred bit rate, converted with toInt.
        val bitRate = selectedBitRate ?: getPreferredBitRateUseCase().toInt()
        downloadManager.queueDownload(
            DownloadOptions(
                contentId = item.contentId,
                preferredBitRate = bitRate,
                metaData = item.metadata,
            ),
        )
    }
}
