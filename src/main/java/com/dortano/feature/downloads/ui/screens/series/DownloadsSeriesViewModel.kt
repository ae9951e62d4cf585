/*
 * Drives the downloads screen for one series, whose name and id come from saved state. Each
 * user-details emission restarts collection of the downloads list. Each downloads list starts a
 * bookmark lookup, and each bookmark emission rebuilds the episode tiles, ordered by season and
 * episode, or navigates back when none remain. Screen events go through handleEvent to handlers
 * for back, tile click, options menu and impressions. A tile click checks playability, content
 * rating and cast state before the player can open.
 */
package com.dortano.feature.downloads.ui.screens.series

import androidx.lifecycle.SavedStateHandle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import analytics.navigation.DownloadsAnalyticsLocation
import app.download.DownloadState
import app.download.DownloadTileUiModel
import app.inappnotification.ui.ContentLimitNotifier
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.bookmarks.usecase.GetCachedBookmarksUseCase
import cast.ObserveCastStateUseCase
import com.dortano.feature.downloads.DownloadsPendingImpression
import com.dortano.feature.downloads.model.DownloadItem
import app.download.errors.DownloadErrorsInAppNotificationEmitter
import com.dortano.feature.downloads.ui.helpers.DownloadAssetStateGetter
import com.dortano.feature.downloads.ui.mappers.toEpisodesUiModel
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.ui.arch.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The initial state reads the "SeriesName" and "SeriesId" saved-state keys, falling back to an
 * empty string when a key is absent.
 */
@Instrumented
internal class DownloadsSeriesViewModel(
    savedStateHandle: SavedStateHandle,
    analyticsLocationTracker: LocationListener<DownloadsAnalyticsLocation>,
    private val dispatcherProvider: DispatcherProvider,
    private val getDownloadsUseCase: GetDownloadsUseCase,
    private val getDownloadAssetState: DownloadAssetStateGetter,
    private val getCachedBookmarksUseCase: GetCachedBookmarksUseCase,
    private val isDownloadPlayableForContentRatingUseCase: IsDownloadPlayableForContentRatingUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val downloadErrorsInAppNotificationEmitter: DownloadErrorsInAppNotificationEmitter,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<DownloadsSeriesUiState, SeriesScreenAction, DownloadsSeriesAction>(
    DownloadsSeriesUiState(
        seriesName = savedStateHandle["SeriesName"] ?: "",
        seriesId = savedStateHandle["SeriesId"] ?: "",
    ),
) {
    init {
        // The analytics location is reported before observation starts, so it is sent once per
        // view model creation.
        analyticsLocationTracker.onLocation(DownloadsAnalyticsLocation)
        observeSeriesDownload()
    }

    private fun List<DownloadItem>.filterBySeriesId(id: String): List<DownloadItem> {
        // Items whose metadata is null or not SeriesMetadata fail the type check and are dropped,
        // as are series items with a different seriesId.
        return filter { item ->
            item.metadata.let { metadata ->
                metadata is DownloadItem.DownloadMetadata.SeriesMetadata &&
                    metadata.seriesId == id
            }
        }
    }

    private suspend fun DownloadItem.isPlayable(): Boolean = getDownloadAssetState.getAssetState(this).let {
        // Any state other than a non-expired Downloaded, such as one still in progress, counts as
        // not playable.
        it is DownloadState.Downloaded && !it.isExpired
    }

    private fun navigateBack() {
        navigate(DownloadsSeriesAction.NavigateBack)
    }

    private fun observeSeriesDownload() {
        launch {
            // flatMapLatest cancels the previous downloads collection whenever user details emit
            // again. launchIn(this) ties the collection to the launched coroutine.
            observeUserDetailsUseCase()
                .flatMapLatest { getDownloadsUseCase().updateStateFlow() }
                .flowOn(dispatcherProvider.main())
                .launchIn(this)
        }
    }

    private fun onImpressionEvent(tileId: String, gridRowIndex: Int, gridColumnIndex: Int, tileIndex: Int) {
        launch {
            // The series id is read from the current state at the moment of the impression, while
            // the unknown fields are sent as null.
            val state = awaitState()
            impressionTracker.enqueuePendingImpression(
                DownloadsPendingImpression(
                    tileId,
                    null,
                    gridRowIndex,
                    gridColumnIndex,
                    tileIndex,
                    state.seriesId,
                    null,
                    null,
                ),
            )
        }
    }

    private fun onMoreOptionsClick(tile: DownloadTileUiModel) {
        navigate(
            DownloadsSeriesAction.ActionsMenu(
                contentId = DownloadItem.ContentId(tile.id.value),
            ),
        )
    }

    private fun onTileClick(tile: DownloadTileUiModel) {
        launchWhileVisible {
            // Only the first downloads emission is used. If no item's contentId value matches the
            // tile id, navigationAction is null and nothing happens.
            val navigationAction = getDownloadsUseCase()
                .map { it.firstOrNull { it.contentId.value == tile.id.value } }
                .firstOrNull()
                ?.let { item ->
                    when {
                        // The checks run in order and the first match wins. An unplayable item
                        // opens the actions menu. A failed rating check shows a limit notification
                        // and does not navigate. An active cast session shows an error
                        // notification instead. Only an item passing all three opens the player.
                        !item.isPlayable() -> DownloadsSeriesAction.ActionsMenu(item.contentId)

                        !isDownloadPlayableForContentRatingUseCase.execute(
                            IsDownloadPlayableForContentRatingUseCase.Params(
                                downloadItemContentId = item.contentId,
                            ),
                        ) -> {
                            talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
                            null
                        }

                        observeCastStateUseCase().firstOrNull()?.isActive == true -> {
                            downloadErrorsInAppNotificationEmitter.show()
                            null
                        }

                        else -> DownloadsSeriesAction.Player(
                            downloadItem = item,
                        )
                    }
                }

            // A null action means a notification was shown instead, or the item was missing, so no
            // navigation occurs.
            navigationAction?.let { action ->
                navigate(action)
            }
        }
    }

    private fun List<DownloadItem>.sortBySeasonAndEpisode(): List<DownloadItem> {
        // Each comparator casts metadata to SeriesMetadata, so this must only run on lists already
        // passed through filterBySeriesId. For example, S2E1, S1E3 and S1E1 sort to S1E1, S1E3,
        // S2E1.
        return sortedWith(
            compareBy<DownloadItem>(
                { (it.metadata as DownloadItem.DownloadMetadata.SeriesMetadata).seasonNumber },
                { (it.metadata as DownloadItem.DownloadMetadata.SeriesMetadata).episodeNumber },
            ),
        )
    }

    private fun Flow<List<DownloadItem>>.updateStateFlow() = flatMapLatest { downloads ->
        val completedDownloads = downloads.filter { it.state == DownloadItem.DownloadState.Downloaded }
        // Bookmarks are requested for the completed downloads across all series, not only this
        // one. Items with null metadata or no providerVariantId are skipped.
        val providerVariantIds = completedDownloads.mapNotNull { it.metadata?.providerVariantId }
        // awaitState suspends here, so the series id is taken from the state on every new
        // downloads list.
        val seriesId = awaitState().seriesId

        getCachedBookmarksUseCase(GetCachedBookmarksUseCase.Params(providerVariantIds))
            .onEach { bookmarks ->
                val sortedDownloads = downloads
                    .filterBySeriesId(seriesId)
                    .sortBySeasonAndEpisode()

                // The asset-state getter is passed as a function reference, so the mapper can
                // query each episode's state itself.
                val uiModels = sortedDownloads.toEpisodesUiModel(
                    bookmarks,
                    getDownloadAssetState::getAssetState,
                )

                // An empty result navigates back instead of showing an empty list, for example
                // after the last episode of the series is deleted.
                if (uiModels.isEmpty()) {
                    navigateBack()
                } else {
                    reduce { copy(items = uiModels) }
                }
            }
    }

    /**
     * Every SeriesScreenAction case is handled, and the when is exhaustive. currentState is
     * unused, because handlers that need state call awaitState themselves.
     */
    override fun handleEvent(event: SeriesScreenAction, currentState: DownloadsSeriesUiState) = when (event) {
        SeriesScreenAction.NavigateBack -> navigateBack()
        is SeriesScreenAction.TileClick -> onTileClick(event.tile)
        is SeriesScreenAction.MoreOptionsClick -> onMoreOptionsClick(event.tile)
        is SeriesScreenAction.Impression -> onImpressionEvent(
            event.tileId,
            event.gridRowIndex,
            event.gridColumnIndex,
            event.tileIndex,
        )
    }
}
