package com.dortano.feature.verticalvideo.ui.shared

import app.error2.AppError
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.feature.verticalvideo.analytics.VideoAction.ReactionAction
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.feature.verticalvideo.ui.helper.PlayerEngineStore
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoState.MediaTracksState
import common.result.Result
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * ViewModel for the vertical video feed.
 */
class VerticalVideoViewModel {
    private suspend fun callToActionContinuation(callToActionType: CollectionsCtaSetUiModel.Type.MyStuff) {
        // Waits 500 ms before calling the My Stuff use cases.
        delay(500.milliseconds)

        // Without a uuid there is nothing to add or remove, so the click is dropped.
        val assetId = callToActionType.uuid ?: return

        // isInWatchlist is the state before the click: not in the list adds, in the list removes.
        val result = if (!callToActionType.isInWatchlist) {
            addToMyStuffUseCase.execute(AddToMyStuffUseCase.AddToMyStuffParams(assetId))
        } else {
            removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase.RemoveFromMyStuffParams(assetId))
        }

        // On failure, re-read the actual My Stuff state so the UI reflects it
        if (result is Result.Failure) {
            val isInMyStuff: Boolean = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.IsInMyStuffUuidParams(assetId)).first()
            onMyStuffToggled(callToActionType, isInMyStuff)
        }
    }

    private suspend fun errorEventContinuation(event: VerticalVideoEvent.DialogEvent, currentState: VerticalVideoState) {
        when (event) {
            is VerticalVideoEvent.DialogEvent.OkClick -> {
                // A data warning is acknowledged for the focused view so playback can go on; any
                // other error leaves the screen on OK.
                if (event.playbackError is AppError.DataWarningError) {
                    // With no focused view id the OK click does nothing, and the screen stays
                    // open.
                    val viewId = currentState.inFocusObject.viewId ?: return@errorEventContinuation

                    playerEnginesController.dispatch(
                        PlayerEngineStore.Action.AcknowledgeDataWarning(viewId)
                    )
                } else {
                    postEffect(VerticalVideoNavigation.Back)
                }
            }
            VerticalVideoEvent.DialogEvent.CancelClick -> {
                postEffect(VerticalVideoNavigation.Back)
            }
        }
    }

    private suspend fun inFocusReportContinuation(event: VerticalVideoEvent.InFocusItemReportEvent) {
        saveVerticalVideoSeenMark(
            listId = event.collection.id,
            contentId = event.item.slug.normalize(),
            timestamp = event.collection.timestamp,
        )
    }

    private suspend fun mediaTracksContinuation(event: VerticalVideoEvent.PlayerEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.PlayerEvent.DismissClick -> updateViewState(currentState)
            is VerticalVideoEvent.PlayerEvent.TrackClick -> {
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.SetMediaTrack(
                        viewId = event.viewId,
                        mediaTrack = event.mediaTrack ?: return@mediaTracksContinuation,
                    )
                )

                updateViewState(currentState)
            }
            is VerticalVideoEvent.PlayerEvent.SubtitlesVerticalOffset -> updateState { state ->
                withSelectedTrack(currentState, event, state)
            }
            is VerticalVideoEvent.PlayerEvent.ButtonClick -> updateState { state ->
                toggleSubtitleTrack(currentState, state)
            }
        }
    }

    private suspend fun moreActionsContinuation(event: VerticalVideoEvent.PanelEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.PanelEvent.PanelOpen -> updateState { state -> withMoreActionsOpen(state) }
            VerticalVideoEvent.PanelEvent.PanelClose -> updateState { state -> withMoreActionsClosed(state) }
            is PanelClick -> dispatchCallToAction(event.callToActionType, currentState)
            is ReactionClickEvent -> {
                // Any shown notification is hidden first, so only one reaction notification is
                // visible at a time.
                inAppNotificationEvents.hideNotification()

                when (event) {
                    ReactionClickEvent.LikeClick -> {
                        analytics.track(ReactionAction.LikeAction)
                        inAppNotificationEvents.showNotification(createWarningNotification())
                    }
                    ReactionClickEvent.DislikeClick -> {
                        analytics.track(ReactionAction.DislikeAction)
                        inAppNotificationEvents.showNotification(createInfoNotification())
                    }
                }
            }
            is DialogHandlerEvent -> {
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.SetMediaTrack(
                        viewId = currentState.inFocusObject.viewId ?: return@moreActionsContinuation,
                        mediaTrack = event.mediaTrack,
                    )
                )
            }
        }
    }

    // region Transition methods
    private fun updateViewState(currentState: VerticalVideoState) {
        updateState { state -> state.withSubtitlesDisabled(currentState) }
    }

    /**
     * Takes mediaTracksState from the passed snapshot, not from this, so media-track changes made
     * between the snapshot and this update are overwritten; only the menu visibility is forced to
     * none.
     */
    private fun VerticalVideoState.withSubtitlesDisabled(currentState: VerticalVideoState): VerticalVideoState =
        this.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                tracksMenuVisibility = MediaTracksState.TracksMenuVisibility.NoneVisibility,
            ),
        )

    /**
     * Flips the tracks menu: closed opens it at the in-focus item's index, and any other
     * visibility closes it. Built from currentState's media tracks, so the other media-track
     * fields updated after that snapshot are replaced by it.
     */
    private fun toggleSubtitleTrack(currentState: VerticalVideoState, state: VerticalVideoState) =
        state.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                tracksMenuVisibility = when (currentState.mediaTracksState.tracksMenuVisibility) {
                    MediaTracksState.TracksMenuVisibility.NoneVisibility -> MediaTracksState.TracksMenuVisibility.VisibleAtIndex(currentState.inFocusObject.index)
                    else -> MediaTracksState.TracksMenuVisibility.NoneVisibility
                },
            ),
        )

    private fun withSelectedTrack(
        currentState: VerticalVideoState,
        event: VerticalVideoEvent.PlayerEvent,
        state: VerticalVideoState,
    ): VerticalVideoState =
        state.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                verticalOffset = (event as VerticalVideoEvent.PlayerEvent.SubtitlesVerticalOffset).verticalOffset,
            ),
        )

    private fun withMoreActionsOpen(state: VerticalVideoState): VerticalVideoState = state.copy(
        isMoreActionsMenuOpen = true,
    )

    private fun withMoreActionsClosed(state: VerticalVideoState): VerticalVideoState = state.copy(
        isMoreActionsMenuOpen = false,
    )
    // endregion Transition methods
}
