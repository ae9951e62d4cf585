/*
 * Handles media-track panel events: toggling the menu, choosing a track and moving subtitles. Menu
 * visibility is stored twice, in header.isMediaTracksMenuVisible and in mediaTracks.menuOpen, and
 * every update here sets both to the same value. The toggle reads the currentState snapshot passed
 * in at construction, while the other updates use the state that applyState hands them.
 */
package com.galratec.feature.courtsidelive.ui

internal class MediaTracksEventCoroutine(
    private val event: PlayerUiEvent.PanelEvent,
    private val viewModel: VelletixLiveViewModel,
    private val currentState: VelletixLiveState,
) {
    suspend operator fun invoke() {
        when (event) {
            // The new value is the negation of the snapshot's menuOpen. If it was false, both
            // flags become true. If it was true, both become false.
            PlayerUiEvent.PanelEvent.ButtonClick -> viewModel.applyState {
                withInvertedFlag(currentState, it)
            }

            PlayerUiEvent.PanelEvent.DismissClick -> applyTrackReset(viewModel)
            is PlayerUiEvent.PanelEvent.TrackClick -> {
                // A null mediaTrack selects nothing, but the menu is still closed below.
                event.mediaTrack?.let {
                    viewModel.playbackManager.selectMediaTrack(event.viewId, it)
                }
                applyTrackReset(viewModel)
            }

            is PlayerUiEvent.PanelEvent.SubtitlesVerticalOffset -> {
                viewModel.playbackManager.scrollView(
                    viewId = event.viewId,
                    verticalOffset = event.verticalOffset,
                )
                // The offset is stored after the view is scrolled. PlayerSurfaceAttachCoroutine
                // later passes this stored value to any player it attaches.
                viewModel.applyState { withSelectedTrack(event, it) }
            }
        }
    }

    private fun applyTrackReset(viewModel: VelletixLiveViewModel) {
        viewModel.applyState { withTrackReset(it) }
    }

    private fun withTrackReset(state: VelletixLiveState): VelletixLiveState {
        return state.copy(
            header = state.header.copy(
                isMediaTracksMenuVisible = false,
            ),
            mediaTracks = state.mediaTracks.copy(
                menuOpen = false,
            ),
        )
    }

    private fun withInvertedFlag(
        currentState: VelletixLiveState,
        state: VelletixLiveState,
    ) = currentState.mediaTracks.menuOpen.not().let { invert ->
        state.copy(
            header = state.header.copy(
                isMediaTracksMenuVisible = invert,
            ),
            mediaTracks = state.mediaTracks.copy(
                menuOpen = invert,
            ),
        )
    }

    private fun withSelectedTrack(
        event: PlayerUiEvent.PanelEvent.SubtitlesVerticalOffset,
        state: VelletixLiveState,
    ): VelletixLiveState {
        return state.copy(
            mediaTracks = state.mediaTracks.copy(
                verticalOffset = event.verticalOffset,
            ),
        )
    }
}
