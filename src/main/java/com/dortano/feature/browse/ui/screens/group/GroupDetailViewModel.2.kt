package com.dortano.feature.browse.ui.screens.group

import androidx.lifecycle.viewModelScope
import app.collections.group.GroupUiModel
import app.config.AppConfig
import app.catalog.model.ContentItem
import app.rail.toPageModel
import app.rail2.indexOfRailLink
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.collections.player.PlaybackState
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.playbackStatesOf
import common.result.Result
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * ViewModel for the Group Detail screen.
 */
class GroupDetailViewModel(
    initialState: GroupDetailUiState,
    private val ctaSetReportManager: ReportCtaSetRenderAction,
    private val myStuffCtaHandler: MyStuffCtaHandler,
) : BaseViewModel<GroupDetailUiState>(initialState) {

    /**
     * Must be initialised before observeGroup maps its first successful item, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImageUrl

    /**
     * Emits whether playback has started in the Showcase Carousel rail, starting with `false`.
     */
    private fun observeCastButtonState(
        playbackStatesFlow: Flow<Map<PlayerSurfaceInfo, PlaybackState>>,
    ): Flow<Boolean> = playbackStatesFlow
        .map { playbackStates ->
            playbackStatesOf(playbackStates)
                .states
                .any { (surfaceInfo, playbackState) ->
                    surfaceInfo is PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer &&
                        playbackState.isStarted
                }
        }
        .onStart { emit(false) }

    /**
     * Failures are passed through unchanged and keep the flow collecting, so a later success still
     * replaces the error path.
     */
    private fun observeGroup(
        groupFlow: Flow<Result<ContentItem, Throwable>>,
        railLinkId: String?,
    ) {
        // Local copy of the requested rail link; it is cleared after the first successful load so
        // later emissions of the same flow do not jump back to that rail.
        var targetRailLinkId: String? = railLinkId
        groupFlow
            .map { item ->
                when (item) {
                    is Result.Success -> {
                        val state = awaitState()
                        // Reads the current state once per emitted group, so feature flags toggled
                        // after an emission only apply to the next group emission.
                        Result.Success(
                            value = item.value.toPageModel(
                                isCtaSetRenderHintReportEnabled = state.isCtaSetRenderHintReportEnabled,
                                isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                                isTop10RailImageEnabled = state.isTop10RailImageEnabled,
                                isShowMoreOptionsForShowcaseCarouselsEnabled =
                                    state.showMoreOptionsOnShowcaseCarousel,
                                isPlaylistErrorEnabled = false,
                                isRemoveFromContinueWatchingEnabled =
                                    state.isRemoveFromContinueWatchingEnabled,
                                isTop10RailEnabled = state.isTop10RailEnabled,
                                isShowcaseRailEnabled = state.isShowcaseRailEnabled,
                                tileFallbackBackgroundImageUrl = tileFallbackBackgroundImageUrl.url,
                                tileFallbackBackgroundImageTemplateUrl =
                                    tileFallbackBackgroundImageUrl.templateUrl,
                                isOverrideTileImageEnabled = state.isOverrideTileImageEnabled,
                                isGamesRailEnabled = state.isGamesRailEnabled,
                                reportCtaSetRender = { tileId, ctaSetError, ctaSetContext ->
                                    ctaSetReportManager.report(
                                        tileId,
                                        ctaSetError,
                                        ctaSetContext,
                                    )
                                },
                            ),
                        )
                    }
                    is Result.Failure -> Result.Failure(item.error)
                }
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val model = result.value
                        // The index comes from indexOfRailLink with the current target, which is
                        // null on every load after the first.
                        val railIndex = model.indexOfRailLink(targetRailLinkId)
                        // The target rail is only used for the first loaded group
                        targetRailLinkId = null
                        onGroupLoaded(model, railIndex)
                    }
                    is Result.Failure -> onGroupError(result.error)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * flatMapLatest cancels the status subscription of the previous group model whenever a new
     * model arrives, so statuses never mix between groups.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeMyStuff(groupModels: Flow<GroupUiModel>) {
        // Runs in viewModelScope, so the subscription ends when the ViewModel is cleared.
        viewModelScope.launch {
            groupModels
                .flatMapLatest { model -> myStuffCtaHandler.observeStatuses(model) }
                .collectLatest { statuses ->
                    updateState { it.copy(myStuff = it.myStuff.withStatuses(statuses)) }
                }
        }
    }

    /**
     * Group and selected rail index are set in one state update so the screen never sees a new
     * group with a stale index.
     */
    private fun onGroupLoaded(model: GroupUiModel, railIndex: Int) {
        updateState { it.copy(group = model, selectedRailIndex = railIndex) }
    }

    /**
     * Only the error field is replaced; a previously loaded group stays in the state.
     */
    private fun onGroupError(error: Throwable) {
        updateState { it.copy(error = error) }
    }
}
