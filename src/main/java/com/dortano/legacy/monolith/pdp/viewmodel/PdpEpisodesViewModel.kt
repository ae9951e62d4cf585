/*
 * Drives the PDP episode list: it publishes episode view state through LiveData, keeps a season
 * download batch manager fed with the current episodes, and routes episode taps to playback,
 * paywall, details or upsell handling. Entitlement changes are observed from a coroutine started
 * in init and unregistered in onCleared. Each view-state emission with episodes re-queues them in
 * the batch manager. A separate state flow holds the quality-picker flag and the batch state and
 * progress. Click handling posts a loading event on the main thread, then does its work on the IO
 * dispatcher.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import com.dortano.core.common.extensions.isNotEmptyList
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.ui.core.ConsumableEvent
import dagger.Lazy
import downloadquality.ShouldShowDownloadQualityPickerUseCase
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sessionitem.createOvpSessionItem

@Keep
public class PdpEpisodesViewModel @Inject internal constructor(
    private val buildOvaVideoMetaData: BuildOvaVideoMetaData,
    private val buildSmps0VideoMetaData: BuildSmps0VideoMetaData,
    @param:OttPlus private val downloadSeasonPdpBatchManager: Lazy<DownloadSeasonPdpBatchManager>,
    private val downloadRepository: DownloadRepository,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val getUserEntitlementsUseCase: GetUserEntitlementsUseCase,
    private val openPaywall: OpenPaywall,
    private val observeEntitlementChanges: ObserveEntitlementChanges,
    private val getDownloadedVideoMetadata: GetDownloadedVideoMetadata,
    private val supportedFeatures: SupportedFeatures,
    @Named("IS_SSO_DEVICE_ACTIVATED") private val isSSODeviceActivated: Boolean,
    @param:Named("versionName") private val versionName: String,
    coroutineDispatchers: CoroutineDispatchers,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) : LifecycleViewModel(coroutineDispatchers) {

    private val viewStateInternal = MediatorLiveData<PdpEpisodesViewState>()
    public val viewState: LiveData<PdpEpisodesViewState> = viewStateInternal

    /**
     * Starts as IDLE with no progress; observeDownloadBatchManager sets the quality-picker flag
     * once and then overwrites the season state and progress on each batch-state emission.
     */
    private val uiStateFlow = MutableStateFlow(
        PdpDownloadSeasonState(
            downloadSeasonState = DownloadBatchManagerInternalState.IDLE
        )
    )

    /**
     * Kept in a field so that onCleared can remove this same instance; each emission runs a fresh
     * entitlement refresh.
     */
    private val entitlementChangeObserver = Observer<ObserveEntitlementChanges.EntitlementChanged> {
        RefreshEntitlementsUpdate().invoke()
    }

    /**
     * Stays null until the coroutine in init has fetched the changes, so if onCleared runs first
     * the safe call skips removal.
     */
    private var entitlementChanges: LiveData<*>? = null

    init {
        launch {
            val changes = observeEntitlementChanges()
            entitlementChanges = changes
            // observeForever has no lifecycle owner, so only the removal in onCleared stops these
            // callbacks.
            changes.observeForever(entitlementChangeObserver)
        }
        observeDownloadBatchManager()
    }

    override fun onCleared() {
        entitlementChanges?.removeObserver(entitlementChangeObserver)
        super.onCleared()
    }
    public fun onEpisodesLoaded(showWidget: PdpShowWidget) {
        updateEntitlements(showWidget)
        setupEpisodeListAndText(showWidget)
        updateDownloadState(showWidget)
    }

    public fun loadNextSeason(selectedSeason: Season?, promotedShowUrn: String) {
        // Lazy.get creates the batch manager on first use, so it is not built until a
        // download-related call needs it.
        downloadSeasonPdpBatchManager.get().initialiseLoadingState(selectedSeason, promotedShowUrn)
    }

    public fun updateDownloadList(list: List<CollectionAssetUiModel>?) {
        // A null list is treated as empty, so the manager is still queued, with no episodes.
        val currentList = list ?: emptyList()
        launch {
            downloadSeasonPdpBatchManager.get().queueEpisodes(
                getEpisodesWithFreeToWatchNowAsset(
                    episodes = currentList
                )
            )
        }
    }

    public fun onError() {
        downloadSeasonPdpBatchManager.get().onError()
    }

    public fun onAssetClick(
        asset: CollectionAssetUiModel,
        clickAction: ClickAction,
        shouldRefreshEntitlements: Boolean,
    ) {
        launch {
            withContext(Dispatchers.Main) {
                // If no view state has been set yet, the safe call yields null, so no loading
                // event is emitted and the value stays null.
                viewStateInternal.value = viewStateInternal.value?.copy(showLoading = ConsumableEvent(true))
            }
            // Any action other than the four handled here does nothing. An Upsell on a non-premium
            // asset also does nothing, and the loading event is still left posted.
            withContext(Dispatchers.IO) {
                when (clickAction) {
                    is ClickAction.Playback -> onAssetClickToPlayback(clickAction)
                    is ClickAction.Paywall -> onAssetClickToPaywall(asset, shouldRefreshEntitlements)
                    is ClickAction.Details -> onAssetClickToDetails(asset)
                    is ClickAction.Upsell -> if (asset.isPremiumAsset) {
                        onAssetClickToUpsell(asset, shouldRefreshEntitlements)
                    }
                    else -> Unit
                }
            }
        }
    }

    // Keeps the batch manager's episodes and the download season state in sync with the view state.
    private fun observeDownloadBatchManager() {
        launch {
            // Every view-state value is mapped to its assets. Empty lists are dropped, so the
            // manager is only queued when there are episodes. launchIn lets this run alongside the
            // nested launch below.
            viewStateInternal.asFlow()
                .map { state -> state.episodes.map { it.asset } }
                .filter { it.isNotEmptyList() }
                .onEach { episodes -> downloadSeasonPdpBatchManager.get().queueEpisodes(episodes) }
                .launchIn(this)
            launch {
                // The picker flag is read once, before batch collection starts, because collect
                // suspends this coroutine for as long as the batch flow runs.
                uiStateFlow.update {
                    it.copy(showQualityPickerOnDownload = shouldShowDownloadQualityPickerUseCase.execute())
                }
                downloadSeasonPdpBatchManager.get().observeBatchState().collect { batchState ->
                    uiStateFlow.update {
                        // Only the season state and progress are replaced, so the picker flag set
                        // above is kept.
                        it.copy(
                            downloadSeasonState = batchState.internalState.toDownloadSeasonState(),
                            progress = batchState.progress
                        )
                    }
                }
            }
        }
    }

    private suspend fun onAssetClickToPlayback(clickAction: ClickAction.Playback) {
        val videoMetadata = clickAction.videoMetaData
        val coreOvpSessionItem = withContext(Dispatchers.IO) {
            // Missing restrictions become an empty list before the privacy check, so the check
            // never receives null.
            val privacyRestrictions = videoMetadata.privacyRestrictions.orEmpty()
            createOvpSessionItem(
                videoMetaData = videoMetadata,
                origin = PlaybackOrigin.PdpEpisodeList,
                privacyRestrictionsCheckResult = shouldApplyCoppaUseCase.isAllowed(privacyRestrictions)
            )
        }
        // The session item is built on the IO dispatcher and then handed to startPlayback.
        startPlayback(coreOvpSessionItem)
    }
}
