/*
 * Builds the stream of NBA rails for the current playback session by joining the session, HUD
 * playback mode, network state and user details, then fetching three rails for the session's
 * asset. Each qualifying emission becomes an episodes flag and an asset id, and flatMapLatest
 * swaps in a fresh combine of the episodes, watch list and continue-watching flows, cancelling the
 * previous one. Each rail maps its items through CollectionAssetMapper and flags the item whose
 * content id matches the playing asset. A failed fetch becomes an empty rail. The outer pipeline
 * runs on the io dispatcher, while the rail source flows run on main.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.startWithNull
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.legacy.collectionadapter.usecase.BingeUpNextUiModelsOutcome
import com.dortano.legacy.collectionadapter.usecase.GetCollectionItemsUseCase
import com.dortano.player.legacy.mapper.CollectionAssetMapper
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.hud.GetHudTypeUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import logging.Log2
import nba.NbaAsset
import nba.NbaRails
import playback.mode.PlaybackMode
import app.report.ErrorReport
import common.result.Result

/**
 * Observes the NBA rails (more episodes, watch list and continue watching) for the session
 * that is currently playing.
 */
class ObserveNbaRailsUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val getContinueWatchingUiModelsUseCase: BingeUpNextUiModelsOutcome,
    private val getMyStuffUiModelsUseCase: GetCollectionItemsUseCase,
    private val getSeriesEpisodesForPlayingAssetUseCase: GetNbaCardsUseCase,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val getHudTypeUseCase: GetHudTypeUseCase,
) : GetNbaStateUseCase {

    /**
     * User details are ignored in the lambda but still take part in combine. Each change to them,
     * like each change of mode or connectivity, re-runs the lambda, and if the result passes the
     * filter, all three rail fetches restart through flatMapLatest.
     */
    override fun invoke(): Flow<NbaRails> = combine(
        coreSessionItemRepository.coreSessionItem
            .filterNotNull()
            .distinctUntilChanged(),
        getHudTypeUseCase(),
        isNetworkConnectedUseCase(),
        observeUserDetailsUseCase(),
    ) { session: CoreSessionItem, playbackMode: PlaybackMode, isNetworkConnected, _ ->
        // Rails are only fetched for VOD playback while the network is connected
        val fetchRails = isNetworkConnected && isVodType(playbackMode)
        // When fetchRails is false, filterNotNull drops the null, so the rails already being
        // observed stay active. For example, losing the network during VOD playback leaves the
        // previous rails in place.
        session.takeIf { fetchRails }
    }.filterNotNull()
        .map { session ->
            (session.hudMetadata is HudMetadata.TvShowVod) to sessionAssetId(session)
        }
        .flatMapLatest { (fetchEpisodes, assetId) ->
            combine(
                if (fetchEpisodes) fetchMoreEpisodesRail(assetId) else flowOf(listOf()),
                fetchWatchListRail(assetId),
                fetchContinueWatchingRail(assetId),
            ) { episodes: List<NbaAsset>, watchlist: List<NbaAsset>, continueWatching: List<NbaAsset> ->
                NbaRails(
                    episodes = episodes,
                    watchlist = watchlist,
                    continueWatching = continueWatching,
                )
            }
        }
        .flowOn(dispatcherProvider.io())

    /**
     * The combine in invoke emits NbaRails only after every one of its rail flows has emitted at
     * least once.
     */
    private fun fetchContinueWatchingRail(currentlyPlayingAssetId: String): Flow<List<NbaAsset>> =
        getContinueWatchingUiModelsUseCase()
            .map { result ->
                when (result) {
                    is Result.Success -> result.value.items
                    is Result.Failure -> {
                        // A failed result is logged and turned into an empty list, so the rail
                        // shows empty and the combined NbaRails still emits instead of the flow
                        // failing.
                        Log2.info(
                            failure = ErrorReport(),
                            throwable = result.error) { "Error fetching Continue Watching rail for NBA" }
                        emptyList()
                    }
                }
            }.map {
                // The comparison ignores case, so contentId "abc" is flagged as playing when the
                // asset id is "ABC". For a raw session the id is empty, so only an item with an
                // empty contentId would be flagged.
                it.map { uiModel ->
                    CollectionAssetMapper.toCollectionItem(
                        uiModel,
                        uiModel.contentId.equals(currentlyPlayingAssetId, true)
                    )
                }
            }
            .startWithNull()
            .flowOn(dispatcherProvider.main())

    /**
     * This is called only for TvShowVod sessions. Other sessions get a single empty list in its
     * place, so the combine can still emit.
     */
    private fun fetchMoreEpisodesRail(currentlyPlayingAssetId: String): Flow<List<NbaAsset>> =
        getSeriesEpisodesForPlayingAssetUseCase()
            .map { seriesItems ->
                seriesItems.map { seriesItem ->
                    CollectionAssetMapper.toAssetItem(
                        seriesItem,
                        seriesItem.contentId.equals(currentlyPlayingAssetId, true)
                    )
                }
            }
            .startWithNull()
            .flowOn(dispatcherProvider.main())

    /**
     * This has the same shape as the continue-watching rail, but its items come from the
     * collection-items use case and are mapped with toMyStuffItem.
     */
    private fun fetchWatchListRail(currentlyPlayingAssetId: String): Flow<List<NbaAsset>> =
        getMyStuffUiModelsUseCase()
            .map { result ->
                when (result) {
                    is Result.Success -> result.value.items
                    is Result.Failure -> {
                        Log2.info(
                            failure = ErrorReport(),
                            throwable = result.error) { "Error fetching Watch List rail for NBA" }
                        emptyList()
                    }
                }
            }
            .map {
                it.map { uiModel ->
                    CollectionAssetMapper.toMyStuffItem(
                        uiModel,
                        uiModel.contentId.equals(currentlyPlayingAssetId, true)
                    )
                }
            }
            .startWithNull()
            .flowOn(dispatcherProvider.main())

    /**
     * Only PlaybackMode.Vod returns true; every other mode keeps the rails from being fetched.
     */
    private fun isVodType(playbackMode: PlaybackMode): Boolean {
        return when (playbackMode) {
            PlaybackMode.Vod -> true
            else -> false
        }
    }

    /**
     * Returns the id the rails compare against: the asset id for OVP sessions, the content id for
     * downloads, and an empty string for raw sessions.
     */
    private fun sessionAssetId(session: CoreSessionItem): String = when (session) {
        is CoreSessionItem.CoreOvpSessionItem -> session.assetId
        is CoreSessionItem.CoreDownloadSessionItem -> session.contentId
        is CoreSessionItem.CoreRawSessionItem -> ""
    }
}
