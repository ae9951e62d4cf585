/*
 * Drives the downloads screen. It reports the screen's analytics location, then watches user
 * details, and for each emission it re-reads the downloads flow, maps every list into tile UI
 * models and reduces them into DownloadsUiState with an empty-state reason. handleEvent routes
 * tile events: more-options clicks open the actions menu, impressions are queued on the impression
 * submitter, and plain clicks go through a chain of checks. That chain ends in the series screen,
 * the actions menu, an in-app notification or the player.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import analytics.navigation.DownloadsAnalyticsLocation
import cast.ObserveCastStateUseCase
import app.download.DownloadState
import app.download.DownloadTileUiModel
import app.download.errors.DownloadErrorsInAppNotificationEmitter
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.inappnotification.ui.ContentLimitNotifier
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.downloads.DownloadsPendingImpression
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.feature.downloads.model.DownloadItem.DownloadMetadata.SeriesMetadata
import com.dortano.feature.downloads.ui.helpers.DownloadAssetStateGetter
import com.dortano.feature.downloads.ui.mappers.toMoviesAndSeriesUiModel
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Suppress("LongParameterList")
internal class DownloadsViewModel(
    featureFlags: FeatureFlags,
    analyticsLocationTracker: LocationListener<DownloadsAnalyticsLocation>,
    private val dispatcherProvider: DispatcherProvider,
    private val getDownloadsUseCase: GetDownloadsUseCase,
    private val getDownloadAssetState: DownloadAssetStateGetter,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val checkAccountIsLimitedAccessUseCase: IsAccountEnabledUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val downloadErrorsInAppNotificationEmitter: DownloadErrorsInAppNotificationEmitter,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val isDownloadPlayableForContentRatingUseCase: IsDownloadPlayableForContentRatingUseCase,
    private val impressionTracker: ImpressionSubmitter
) : BaseViewModel<DownloadsUiState, DownloadsTileEvent, DownloadsAction>(
    initialState = DownloadsUiState.EMPTY,
) {

    /**
     * Read once at construction, so later tile mappings keep this value even if the flag changes.
     */
    private val actionsMenuEnabled = featureFlags.isEnabled(FeatureFlag2.ActionsMenu)

    init {
        analyticsLocationTracker.onLocation(DownloadsAnalyticsLocation)
        observeDownloads()
    }

    private fun observeDownloads() {
        launch {
            // flatMapLatest cancels the downloads flow built for the previous user-details value
            // when a new one arrives, so only the latest one reaches the state; launchIn(this)
            // collects inside the coroutine opened by launch.
            observeUserDetailsUseCase()
                .flatMapLatest { updateState(getDownloadsUseCase()) }
                .flowOn(dispatcherProvider.main())
                .launchIn(this)
        }
    }

    override fun handleEvent(
        event: DownloadsTileEvent,
        currentState: DownloadsUiState
    ) {
        when (event) {
            is DownloadsTileEvent.MoreOptionsClick -> onTileSelected(event.tile)
            is DownloadsTileEvent.TileClick -> onTileClick(event.tile)
            is DownloadsTileEvent.Impression ->
                onImpressionEvent(
                    event.tileId,
                    event.gridRowIndex,
                    event.gridColumnIndex,
                    event.tileIndex
                )
        }
    }

    private fun onImpressionEvent(
        tileId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int
    ) {
        launch {
            // Only the tile id and its grid row, column and index are sent; the rail, series,
            // types and style fields stay null.
            val impressionEvent = DownloadsPendingImpression(
                tileId = tileId,
                railId = null,
                gridRowIndex = gridRowIndex,
                gridColumnIndex = gridColumnIndex,
                tileIndex = tileIndex,
                seriesId = null,
                typesUsed = null,
                styleMap = null
            )
            impressionTracker.enqueuePendingImpression(impressionEvent)
        }
    }

    private fun onTileSelected(tile: DownloadTileUiModel) {
        // The tile's raw id is wrapped into the same ContentId type that onTileClick matches
        // downloads by.
        navigate(DownloadsAction.ActionsMenu(ContentId(tile.id.value)))
    }

    @Suppress("ReturnCount")
    private fun onTileClick(tile: DownloadTileUiModel) {
        // The checks run in a fixed order, and each early return ends the click: series first,
        // then asset state, then content rating, then cast state. A series tile therefore never
        // reaches the player.
        launch launchAction@{
            // Only the first emitted list is read and matched on raw id values; if the tile's
            // download is gone, the click does nothing.
            val download = getDownloadsUseCase()
                .map { it.firstOrNull { download -> download.contentId.value == tile.id.value } }
                .first()
                ?: return@launchAction

            val seriesMetadata = download.metadata as? SeriesMetadata
            if (seriesMetadata != null) {
                // A series without an id is ignored, and a missing name is passed on as an empty
                // string.
                val seriesId = seriesMetadata.seriesId ?: return@launchAction
                navigate(
                    DownloadsAction.DownloadsSeriesScreenTile(
                        seriesId = seriesId,
                        seriesName = seriesMetadata.seriesName ?: ""
                    )
                )
                return@launchAction
            }

            // A movie that is not downloaded, or whose download has expired, opens the actions
            // menu instead of playing.
            if (!isPlayable(download)) {
                navigate(DownloadsAction.ActionsMenu(download.contentId))
                return@launchAction
            }

            val isPlayable = isDownloadPlayableForContentRatingUseCase.execute(
                IsDownloadPlayableForContentRatingUseCase.Params(downloadItemContentId = download.contentId)
            )

            if (!isPlayable) {
                talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
                return@launchAction
            }

            // Only the current cast state is sampled, and a null state counts as inactive; while
            // casting is active, the download-errors notification replaces playback.
            val castState = observeCastStateUseCase().first()
            if (castState?.isActive == true) {
                downloadErrorsInAppNotificationEmitter.show()
            } else {
                navigate(DownloadsAction.Player(download))
            }
        }
    }

    private suspend fun isPlayable(download: DownloadItem): Boolean {
        // Any state other than Downloaded counts as not playable, for example one still in
        // progress.
        return when (val state = getDownloadAssetState.getAssetState(download)) {
            is DownloadState.Downloaded ->
                !state.isExpired
            else -> false
        }
    }

    /**
     * Runs on each emitted list and passes it through unchanged, so collecting the returned flow
     * is what refreshes the state.
     */
    private fun updateState(items: Flow<List<DownloadItem>>): Flow<List<DownloadItem>> = items.onEach {
        val listItems = it.toMoviesAndSeriesUiModel(
            actionsMenuEnabled,
            getDownloadAssetState::getAssetState
        )

        // For example, if the account check returns false and the entitlement check returns true,
        // isLimited is true and the reason is NoDownloads. The reason is LimitedAccount only when
        // both checks return false.
        val isAccountLimitedAccess = checkAccountIsLimitedAccessUseCase()
        val isLimited = isAccountLimitedAccess || hasDownloadsEntitlementUseCase()
        val emptyReason = if (isLimited) {
            DownloadsUiState.DownloadsEmptyReason.NoDownloads
        } else {
            DownloadsUiState.DownloadsEmptyReason.LimitedAccount
        }

        // The reason is kept only when the list is empty; with any tile present, it is cleared to
        // null.
        reduce {
            copy(
                items = listItems,
                emptyReason = if (listItems.isNotEmpty()) null else emptyReason
            )
        }
    }
}
