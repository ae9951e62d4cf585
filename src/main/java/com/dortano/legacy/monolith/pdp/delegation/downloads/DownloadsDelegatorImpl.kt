/*
 * Turns PDP download interactions into download-queue work and PDP state updates. Download clicks
 * and quality-picker results both go through startDownload, which builds DownloadOptions, checks
 * the current network, and then either queues at once or shows an in-app notification that decides
 * between removing and queueing. Action-menu clicks load the stored download item and work out
 * whether playback is allowed from entitlement, feature flags and content segments. They then
 * close the menu and hand the item to a lazily created DownloadsActions handler. That handler's
 * callbacks route back into state.navigationState and into onQualityPickerRequested, which writes
 * a dialog event to state.pdpState.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.analytics.event.PdpAnalyticsEvent
import com.dortano.analytics.api.AnalyticsListener
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.downloads.toVideoMetaData
import downloads.menu.DownloadItemUiModel
import downloads.DownloadInAppNotificationEmitter
import app.pdp2.PdpStateDelegation
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.downloads.ui.helpers.isAssetAllowedForPlayback
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.legacy.monolith.downloads.DownloadsActions
import com.dortano.legacy.monolith.downloads.mappers.toDownloadMetadata
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdater
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.OnOpenDrawerAction
import com.dortano.player.usecase.PlayerIntegerUseCase
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Download button actions related to the PDP screen
@Instrumented
internal class DownloadsDelegatorImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener,
    private val downloadManager: DownloadRepository,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val downloadActionsMenuHandlerTrackerFactory: DownloadsActions.PlayerNavigatorFactory,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val checkAndSetIfCtaButtonsAreReadyToShow: CtaInitialStateHandler,
    private val onOpenDrawerActionCalled: OnOpenDrawerAction,
    private val setDownloadButtonDataFromState: DownloadButtonStateUpdater,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val getPreferredBitRateUseCase: PlayerIntegerUseCase,
    private val getSeriesUiModelsUseCase: nm0.a_2<SeriesFreeEpisodesProvider>,

    private val state: PdpStateDelegation,
    private val viewModelScope: CoroutineScope,
    private val applicationScope: CoroutineScope,
) : DownloadActions {

    /**
     * Built on the first action-menu click and reused after that, so each delegator has a single
     * handler whose callbacks capture this instance's state.
     */
    private val downloadActionsMenuHandler: DownloadsActions by lazy {
        createActionsMenuHandler()
    }

    /**
     * The callbacks route back into this delegator: playback becomes a navigation event carrying
     * the item's video metadata, quality-picker requests reuse onQualityPickerRequested, and
     * drawer opening does nothing here.
     */
    private fun createActionsMenuHandler(): DownloadsActions {
        return downloadActionsMenuHandlerTrackerFactory.create(
            navigateToPlayer = { downloadItem ->
                state.navigationState.update { it.copy(playbackAsset = downloadItem.toVideoMetaData().asEvent()) }
            },
            openDrawer = { /*no-op*/ },
            showQualityPickerDialog = { asset -> onQualityPickerRequested(asset) },
        )
    }

    /**
     * Suspends until the repository emits once and returns that value as a snapshot; if the flow
     * completes without emitting, first() throws.
     */
    private suspend fun loadDownloadItem(contentId: String): DownloadItem? =
        downloadManager.observeDownload(DownloadItem.ContentId(contentId)).first()

    /**
     * Prepares download options for the given asset, falling back to the preferred bitrate when none is selected.
     */
    private suspend fun prepareDownloadOptions(asset: ItemBasicDetails, selectedBitRate: Int?): DownloadOptions {
        // For example, a picker result of 3000 is used as-is, while onDownloadClicked passes null,
        // so the preferred bitrate comes from the use case.
        val bitRate = selectedBitRate ?: getPreferredBitRateUseCase.execute()
        return DownloadOptions(
            contentId = DownloadItem.ContentId(asset.itemDownloadId.orEmpty()),
            preferredBitRate = bitRate,
            metaData = asset.toDownloadMetadata(getSeriesUiModelsUseCase),
        )
    }

    private fun startDownload(asset: ItemBasicDetails, selectedBitRate: Int?) {
        // Runs in applicationScope rather than viewModelScope, so cancelling the view model's
        // scope does not cancel building the options or queueing.
        applicationScope.launch(dispatcherProvider.main()) {
            val options = prepareDownloadOptions(asset, selectedBitRate)
            val canDownload = canDownloadOnCurrentNetworkUseCase.execute()

            // When the network check fails, nothing is queued yet: closing the notification
            // removes the download under this id, and continuing queues the same options built
            // above.
            if (!canDownload) {
                downloadInAppNotificationEmitter.show(
                    onClose = {
                        applicationScope.launch(dispatcherProvider.main()) {
                            downloadManager.removeDownload(options.contentId)
                        }
                    },
                    onContinue = {
                        applicationScope.launch(dispatcherProvider.main()) {
                            downloadManager.queueDownload(options)
                        }
                    },
                )
            } else {
                // Launched as a child of the outer coroutine on the same main dispatcher.
                launch(dispatcherProvider.main()) {
                    downloadManager.queueDownload(options)
                }
            }
        }
    }

    override fun onDownloadClicked(asset: ItemBasicDetails) {
        startDownload(asset, null)
    }

    /**
     * The steps run in order: the optional remembered-quality notice, then the download, then
     * analytics.
     */
    override fun handleQualityPickerResult(asset: ItemBasicDetails, selectedBitRate: Int, selectedType: String, isRemember: Boolean) {
        // The notice appears only if the network check passes at that moment; startDownload runs
        // its own network check separately.
        if (isRemember) {
            viewModelScope.launch(dispatcherProvider.main()) {
                if (canDownloadOnCurrentNetworkUseCase.execute()) {
                    downloadInAppNotificationEmitter.emitQualityRememberedNotification()
                }
            }
        }

        // Passing a non-null bitrate makes prepareDownloadOptions skip the preferred-bitrate
        // lookup.
        startDownload(asset, selectedBitRate)

        asset.itemTitle.let {
            analytics.onEvent(PdpAnalyticsEvent.DownloadMovieQualityValueClick(selectedType, it))
        }
    }

    override fun onQualityPickerRequested(asset: ItemBasicDetails) {
        // This is also what the menu handler's showQualityPickerDialog callback calls, so both
        // paths open the picker through the same pdpState field.
        state.pdpState.update { it.copy(openQualityPickerDialog = ConsumableEvent(asset)) }
    }

    override fun onRemoveDownload(asset: ItemBasicDetails) {
        // Records the cancel-click analytics event, keyed by the asset title.
        analytics.onEvent(PdpAnalyticsEvent.DownloadMovieQualityCancelClick(asset.itemTitle))
    }

    override fun updateButtonState(downloadButtonState: PdpDownloadButtonState) {
        // Button data is written first, so the CTA readiness check that follows reads the updated
        // pdpState.
        setDownloadButtonDataFromState.update(downloadButtonState, state.pdpState)
        checkAndSetIfCtaButtonsAreReadyToShow.updateState(state.pdpState)
    }

    override fun onActionMenuItemClick(contentId: String, type: DownloadItemUiModel.DownloadAction) {
        viewModelScope.launch {
            // An id with no emitted download item ends the click silently.
            val item = loadDownloadItem(contentId) ?: return@launch

            // An item whose content id value is empty ends the click here, before any entitlement,
            // flag or segment lookups run.
            if (!item.contentId.value.isNotNullOrEmpty()) {
                return@launch
            }

            val hasEntitlement = hasDownloadsEntitlementUseCase.execute()
            val contentSegmentCheckEnabled = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackContentSegmentCheck)
            val userSegments = getContentSegmentsUseCase.execute()
            // Null metadata or null segments give an empty list, so the segment check always
            // receives a list.
            val contentSegments = item.metadata?.contentSegments.orEmpty()
            val entitlementCheckEnabled = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackEntitlementCheck)

            val isAllowed = isAssetAllowedForPlayback(
                hasDownloadsEntitlement = hasEntitlement,
                isContentSegmentCheckEnabled = contentSegmentCheckEnabled,
                userContentSegments = userSegments,
                assetContentSegment = contentSegments,
                downloadPlaybackEntitlementCheck = entitlementCheckEnabled,
            )

            // The menu is marked closed before the handler runs, so the closed state is written
            // whatever the handler then does.
            state.pdpState.update { it.copy(actionsMenu = ActionsMenuAction.Closed.asEvent()) }
            // The handler receives the permission result rather than deciding it, so changing the
            // playback rules only touches the inputs above.
            downloadActionsMenuHandler.startDownload(item, type, isAllowed)
        }
    }

    override fun onOpenDrawerActionCalled(asset: DownloadItem) {
        viewModelScope.launch {
            // The call takes two arguments, so it resolves to the OnOpenDrawerAction property, not
            // to this one-argument method, and it runs in viewModelScope.
            onOpenDrawerActionCalled(asset, state.pdpState)
        }
    }

    /**
     * Per-screen state and viewModelScope are supplied at creation; every other dependency comes
     * through the constructor.
     */
    fun interface DownloadsDelegatorFactory {
        fun create(state: PdpStateDelegation, viewModelScope: CoroutineScope) : DownloadsDelegatorImpl
    }
}
