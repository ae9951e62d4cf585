/*
 * Drives a product page's download button through one LiveData state that the view observes.
 * setAssetToDownload fills the state first, then a flow started in init follows the asset's
 * download id and copies that download's state and progress into it. onClick takes one snapshot of
 * the current download and then starts a download, offers a quality picker, or opens the actions
 * menu or downloads drawer. One-shot UI actions ride on the state as ConsumableEvent fields, and
 * clearQueue drops them. Work runs on the io dispatcher, and coroutine writes to the state switch
 * to main first.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.downloads.ui.helpers.isAssetAllowedForPlayback
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent

import app.analytics.event.PdpAnalyticsEvent
import app.downloads.ui.toUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.model.BaseItemBasicDetails
import pdp.series.Programme

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
@Instrumented
class PdpDownloadButtonViewModel(
    private val downloadManager: DownloadRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val analytics: AnalyticsListener,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val featureFlags: FeatureFlags,
) : ViewModel() {

    /**
     * Starts non-null, so each `?.copy` below takes effect. Every write replaces the whole state
     * with a copy of the latest value, and fields not named in the copy keep their values.
     */
    private val mutableState = MutableLiveData(PdpDownloadButtonState())
    val state: LiveData<PdpDownloadButtonState>
        get() = mutableState

    init {
        // distinctUntilChanged matters because progress writes re-emit the state with the same id.
        // Example: state emits id A, then 40% then 60% for A, and the observation is not
        // restarted. filterNotNull waits for setAssetToDownload to provide an asset. flatMapLatest
        // cancels the observer for A as soon as id B arrives.
        mutableState
            .map { it.asset?.itemDownloadId }
            .asFlow()
            .distinctUntilChanged()
            .filterNotNull()
            .map { DownloadItem.ContentId(it) }
            .flatMapLatest { downloadId ->
                downloadManager.observeDownload(downloadId)
                    .onEach { setDownloadState(it) }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(viewModelScope)
    }

    // Opens the actions menu or the downloads drawer for an existing download,
    // otherwise starts a new download.
    fun onClick() {
        // Set at once on the caller's thread so the view can treat the button as busy until the
        // coroutine's final step re-enables it.
        mutableState.value = mutableState.value?.copy(isEnabled = false)
        viewModelScope.launch(dispatcherProvider.io()) {
            val contentId = mutableState.value?.asset?.itemDownloadId
            // firstOrNull takes a single snapshot instead of subscribing, and a null result counts
            // as no download.
            val downloadItem = downloadManager.observeDownload(DownloadItem.ContentId(contentId ?: "")).firstOrNull()
            // Deleted and Expired downloads are handled like a missing one, so clicking starts a
            // fresh download.
            if (downloadItem == null || downloadItem.state == DownloadItem.DownloadState.Deleted || downloadItem.state == DownloadItem.DownloadState.Expired) {
                // This only launches another coroutine, so the re-enable step below can run before
                // the picker or download event is set.
                startDownloadOrShowQualityPicker()
            } else {
                val actionsMenuFeatureEnabled = featureFlags.isEnabled(FeatureFlag.ActionsMenu)

                val isEntitled = hasDownloadsEntitlementUseCase.execute()
                val segmentCheckEnabled = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackContentSegmentCheck)
                val userSegments = getContentSegmentsUseCase.execute()
                // Null metadata or null segments become an empty list before the playback check.
                val downloadSegments = downloadItem.metadata?.contentSegments ?: emptyList()
                val entitlementCheckEnabled = featureFlags.isEnabled(FeatureFlag.DownloadPlaybackEntitlementCheck)
                val isAllowedForPlayback = isAssetAllowedForPlayback(
                    hasDownloadsEntitlement = isEntitled,
                    isContentSegmentCheckEnabled = segmentCheckEnabled,
                    userContentSegments = userSegments,
                    assetContentSegment = downloadSegments,
                    downloadPlaybackEntitlementCheck = entitlementCheckEnabled,
                )
                // The playback verdict goes into the UI model that the actions menu shows.
                val uiModel = downloadItem.toUiModel(isAllowedForPlayback)
                // falls back to the asset title when the mapped title is empty
                val modelWithTitle = uiModel.copy(title = uiModel.title.ifEmpty { mutableState.value?.asset?.itemTitle ?: "" })
                // The flag decides between the actions menu and the downloads drawer. Both
                // branches write on main.
                if (actionsMenuFeatureEnabled) {
                    // The state is read and written on main because this runs on the io dispatcher;
                    // the event wrapper lets the menu open once per click.
                    withContext(dispatcherProvider.main()) {
                        mutableState.value = mutableState.value?.copy(actionsMenu = ActionsMenuAction.Open(modelWithTitle).asEvent())
                    }
                } else {
                    withContext(dispatcherProvider.main()) {
                        // The drawer gets the raw DownloadItem, not the titled UI model.
                        mutableState.value = mutableState.value?.copy(openDownloadsDrawer = downloadItem.asEvent())
                    }
                }
            }
            // Runs after every branch above, so the button is re-enabled whichever action was
            // chosen.
            withContext(dispatcherProvider.main()) {
                mutableState.value = mutableState.value?.copy(isEnabled = true)
            }
        }
    }

    private fun startDownloadOrShowQualityPicker() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // With no asset set yet, a click that reaches here does nothing further.
            val asset = mutableState.value?.asset ?: return@launch

            when (shouldShowDownloadQualityPickerUseCase.execute()) {
                true -> {
                    withContext(dispatcherProvider.main()) {
                        mutableState.value = mutableState.value?.copy(
                            openQualityPicker = ConsumableEvent(asset),
                        )
                    }
                }

                false -> {
                    withContext(dispatcherProvider.main()) {
                        mutableState.value = mutableState.value?.copy(
                            downloadAction = ConsumableEvent(asset),
                        )
                    }
                    // Sent only for a direct download and after the event is posted. The picker
                    // branch sends nothing here.
                    analytics.onEvent(PdpAnalyticsEvent.DownloadMovieOnlyClick(showTitle = asset.itemTitle))
                }
            }
        }
    }

    /**
     * Three outcomes: entitled and downloadable gives Available with the current download's state
     * and progress; downloadable with an access right other than NONE gives
     * AvailableWithPremiumPlus; anything else gives NotAvailable. Writing the asset also feeds its
     * id to the observer started in init.
     */
    fun setAssetToDownload(asset: ItemBasicDetails) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val canDownload = isAssetDownloadable(asset)
            val isEntitled = hasDownloadsEntitlementUseCase.execute()
            if (isEntitled && canDownload) {
                downloadManager.observeDownload(DownloadItem.ContentId(asset.itemDownloadId ?: ""))
                    .firstOrNull().also { downloadItem ->
                        withContext(dispatcherProvider.main()) {
                            mutableState.value = mutableState.value?.copy(
                                asset = asset,
                                isReadyToInteract = true,
                                availability = DownloadAvailability.Available,
                                downloadState = downloadItem?.state,
                                progress = downloadItem?.let {
                                    // Converts a percentage to a fraction, for example 45 becomes
                                    // 0.45. With no download, progress is 0.
                                    it.downloadPercentage / 100F
                                } ?: 0F,
                            )
                        }
                    }
            } else {
                withContext(dispatcherProvider.main()) {
                    // Reached when the user lacks the downloads entitlement or the asset is not
                    // downloadable, and only the downloadable, access-holding case is offered as
                    // upgradable.
                    if (asset.itemAccessRight != AssetAccessRight.NONE && canDownload) {
                        mutableState.value = mutableState.value?.copy(
                            asset = asset,
                            isReadyToInteract = true,
                            availability = DownloadAvailability.AvailableWithPremiumPlus,
                        )
                    } else {
                        // Unavailable assets stay interactive only when they are
                        // BaseItemBasicDetails.
                        mutableState.value = mutableState.value?.copy(
                            asset = asset,
                            isReadyToInteract = asset is BaseItemBasicDetails,
                            availability = DownloadAvailability.NotAvailable,
                        )
                    }
                }
            }
        }
    }

    /**
     * Drops the button's pending one-shot actions (drawer, menu, picker, download) when the
     * connection is lost, so none of them opens once it is back.
     */
    fun clearQueue() {
        // The menu gets an explicit Closed event rather than null, so an open menu is told to
        // close.
        mutableState.value = mutableState.value?.copy(
            openDownloadsDrawer = null,
            actionsMenu = ActionsMenuAction.Closed.asEvent(),
            openQualityPicker = null,
            downloadAction = null,
        )
    }

    /**
     * Only Programme and CollectionAssetUiModel can report downloadable. Every other asset type
     * counts as not downloadable.
     */
    private fun isAssetDownloadable(asset: ItemBasicDetails): Boolean = when (asset) {
        is Programme -> asset.isDownloadable
        is CollectionAssetUiModel -> asset.isDownloadable
        else -> false
    }

    /**
     * Called for each emission of the init flow. A null item clears the download state and resets
     * progress to 0.
     */
    private suspend fun setDownloadState(downloadItem: DownloadItem?) {
        withContext(dispatcherProvider.main()) {
            mutableState.value = mutableState.value?.copy(
                downloadState = downloadItem?.state,
                progress = downloadItem?.let {
                    // For example, 80 becomes 0.8.
                    it.downloadPercentage / PERCENT_TO_FRACTION_DIVISOR
                } ?: 0F,
            )
        }
    }

    private companion object {
        // Turns a download percentage into a progress fraction
        const val PERCENT_TO_FRACTION_DIVISOR = 100F
    }
}
