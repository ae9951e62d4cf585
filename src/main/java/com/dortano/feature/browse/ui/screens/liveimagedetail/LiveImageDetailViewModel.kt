/*
 * Drives a screen that shows the detail of one live image tile, using the title from the screen
 * arguments as the tile id. Tile results flow into a single detail state that moves between
 * Loading, Success and Failure. Once loaded, the same state feeds landing page analytics. A
 * one-shot account segment check gates both that analytics and the resetting of sponsor tracking,
 * and screen events report sponsor ad display or load failure.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import landingpage.LandingPageEvent
import identifiers.Identifier
import app.catalog.model.Content
import app.collections.ui.LiveImageDetailUiModel
import app.pagetype.PageType2 as PageType
import app.report.ErrorReport
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCase
import com.dortano.feature.browse.ui.sponsor.PageSponsorAdId
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import common.result.Result
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.Log
import ui.mapper.toUiItem

@Instrumented
internal class LiveImageDetailViewModel(
    private val args: ScreenTitleProvider,
    private val getTileUseCase: GetTileUseCase,
    private val analytics: AnalyticsListener,
    private val checkAccountSegmentNoAdsUseCase: CheckAccountSegmentNoAdsUseCase,
    private val sponsorTrackingHandler: SponsorTrackingHandler,
) :
    BaseViewModel<LiveImageDetailUiState, BrowseEvent, LiveImageDetailItem>(LiveImageDetailUiState.empty) {

    init {
        // Loading and analytics share one coroutine, while the segment check that resets sponsor
        // tracking runs on its own.
        launch {
            observeTile(args.title)
            handleLandingPageAnalytics()
        }
        launch {
            getNoAdsSegmentFlow().collect { isMemberNoAdsSegment ->
                if (isMemberNoAdsSegment.not()) {
                    sponsorTrackingHandler.reset()
                }
            }
        }
    }

    /**
     * Sends one landing page event per distinct tile id, and only when the segment check returns
     * true.
     */
    private fun handleLandingPageAnalytics() {
        launch {
            // combine emits nothing until both sides have produced a value, so no event is sent
            // before a tile has loaded. The segment flow emits once, so each later change of tile
            // id reuses that single value.
            getNoAdsSegmentFlow()
                .filter { isNotMemberNoAdsSegment -> isNotMemberNoAdsSegment }
                .combine(
                    states.map { it.detail.current?.id }
                        .filterNotNull()
                        .distinctUntilChanged()
                ) { _, assetId ->
                    assetId
                }
                .collect { assetId ->
                    val landingPageAnalytics = LandingPageEvent.LandingPage(Identifier.TileId(assetId.value))
                    analytics.onEvent(landingPageAnalytics)
                }
        }
    }

    /**
     * Each use case result is mapped to a UI model and then reduced into state, and errors thrown
     * upstream are routed through catch to the same error handling.
     */
    private fun observeTile(tileId: String) {
        getTileUseCase(GetTileUseCase.Params(id = Content.Id(tileId)))
            .onStart {
                // Loading is set only when no result has been shown yet, so if the flow starts
                // again, an existing success or failure stays on screen.
                subscribe { state ->
                    if (state.detail !is DataState.Success && state.detail !is DataState.Failure) {
                        reduce { copy(detail = DataState.Loading()) }
                    }
                }
            }
            .map<Result<Content, Throwable>, Result<LiveImageDetailUiModel?, Throwable>> {
                when (it) {
                    is Result.Success -> {
                        // Runs the segment check again for every emitted tile, so each model
                        // reflects the current segment.
                        val model = it.value.toUiItem(
                            noAdsAccount = checkAccountSegmentNoAdsUseCase.execute()
                        )
                        Result.Success(model)
                    }

                    is Result.Failure -> Result.Failure(it.error)
                }
            }
            .onEach {
                when (it) {
                    is Result.Success -> {
                        val model = it.value
                        if (model != null) {
                            handleTileLoaded(model)
                        } else {
                            // A successful fetch whose mapping yields null is treated like a
                            // failed fetch.
                            handleTileError(RuntimeException("Error retrieving LiveImage tile details"))
                        }
                    }

                    is Result.Failure -> handleTileError(it.error)
                }
            }
            .catch { handleTileError(it) }
            .launchWhileVisible()
    }

    /**
     * Despite its name, this only navigates back.
     */
    private fun sendRefreshAction() {
        navigate(LiveImageDetailItem.NavigateBack)
    }

    override fun handleEvent(event: BrowseEvent, currentState: LiveImageDetailUiState) {
        launch {
            when (event) {
                is BrowseEvent.BackClick -> sendRefreshAction()
                is BrowseEvent.OnSponsorAdDisplayed -> {
                    // Sponsor display and failure are keyed by the screen title with no page id,
                    // under the curated collections page type.
                    sponsorTrackingHandler.trackSponsorAdDisplay(
                        PageSponsorAdId.Curated(id = args.title, pageId = null),
                        PageType.PeacockCuratedCollections,
                        1,
                    )
                }

                is BrowseEvent.OnSponsorAdFailed -> sponsorTrackingHandler.trackSponsorAdLoadFailed(
                    PageSponsorAdId.Curated(id = args.title, pageId = null),
                    PageType.PeacockCuratedCollections,
                )
            }
        }
    }

    private fun handleTileLoaded(model: LiveImageDetailUiModel) {
        reduce { copy(detail = DataState.Success(model)) }
    }

    private fun handleTileError(error: Throwable) {
        // Content already on screen is kept and the error is logged as a warning. Only when
        // nothing has loaded does the state become Failure, so a later refresh error never hides a
        // cached tile.
        subscribe { state ->
            if (state.detail is DataState.Success) {
                Log.warn(ErrorReport(), error, "Browse") { getCachedTileMessage() }
            } else {
                Log.error(ErrorReport(), error, "Browse") { getTileNotFoundMessage() }
                reduce { copy(detail = DataState.Failure(error)) }
            }
        }
    }

    /**
     * A cold flow, so every call runs the segment check afresh and emits exactly one value.
     */
    private fun getNoAdsSegmentFlow() = flow { emit(checkAccountSegmentNoAdsUseCase.execute()) }

    private fun getCachedTileMessage(): String {
        return "LiveImageDetailViewModel: Live Image not found, showing cached tile"
    }

    private fun getTileNotFoundMessage(): String {
        return "LiveImageDetailViewModel: Live Image not found"
    }
}
