/*
 * Draws the Chromecast drawer's playback HUD for a VOD channel: artwork, channel and brand logos
 * with a time range, a progress bar and transport controls. The public entry point reads state
 * from the view model and hands it, with the view model's emitEvent, to stateless composables.
 * These composables keep no state of their own, and every user action returns as a
 * CastVodChannelEvent through one onEvent callback. The layout depends on the current breakpoint:
 * narrower widths stack the parts in a column, and Expanded overlays the controls and info on the
 * image.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import breakpoints.ResponsiveBreakpoints
import app.chromecast.hud.ImageBox
import app.chromecast.ChromecastProgressBar
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.FastForward10SecButtonClick
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.NextButtonClick
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.OnScrub
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.OnScrubEnd
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.PreviousButtonClick
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.ResumePauseButtonClick
import com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.CastVodChannelEvent.Rewind10SecButtonClick
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import playbackhud.HudPlaybackControls
import playbackhud.HudPlaybackControlsState
import responsive.currentBreakpoint

@Composable
fun CastVodChannelHud(
    navigator: NavigationHandler<ChromecastDrawerNavigation>,
    viewModel: CastVodChannelViewModel = hiltViewModel(),
) {
    // subscribeNavigation is given the navigator along with the view model; because the state is
    // read through delegation, each new value recomposes the HUD.
    val state by viewModel.subscribeNavigation(navigator)
    // The function reference becomes the only event sink, so the private overloads below never
    // touch the view model and can be driven by any state and callback.
    CastVodChannelHud(state, viewModel::emitEvent)
}

@Composable
private fun CastVodChannelHud(
    state: CastVodChannelHudState,
    onEvent: (CastVodChannelEvent) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Compact and medium widths share the stacked layout; other widths show nothing.
        when (currentBreakpoint()) {
            ResponsiveBreakpoints.Compact,
            ResponsiveBreakpoints.Medium,
            -> CompactCastVodChannelHud(state, onEvent)

            // Expanded places the controls and info inside the image instead of below it.
            ResponsiveBreakpoints.Expanded -> ExpandedCastVodChannelHud(state, onEvent)
        }
    }
}

/**
 * The ColumnScope receiver lets the logo row use align(Alignment.Start), which overrides the
 * parent Column's CenterHorizontally for that child only.
 */
@Composable
private fun ColumnScope.CompactCastVodChannelHud(
    state: CastVodChannelHudState,
    onEvent: (CastVodChannelEvent) -> Unit,
) {
    ImageBox()
    CastVodChannelLogoInfo(
        channelLogoUrl = state.channelLogoUrl,
        brandLogoUrl = state.brandLogoUrl,
        timeRangeLabel = state.startEndTimeLabel,
        modifier = Modifier.align(Alignment.Start),
    )
    CastVodChannelHudProgressBar(state, onEvent)
    CastVodChannelHudControls(state, onEvent)
}

@Composable
private fun ColumnScope.ExpandedCastVodChannelHud(
    state: CastVodChannelHudState,
    onEvent: (CastVodChannelEvent) -> Unit,
) {
    // Inside ImageBox the controls are centred over the artwork, and the logo info and progress
    // bar sit together at its bottom edge.
    ImageBox {
        CastVodChannelHudControls(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.align(Alignment.Center),
        )
        // The padding comes before align, so the whole info column is lifted 16dp above the
        // image's bottom edge.
        Column(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CastVodChannelLogoInfo(
                channelLogoUrl = state.channelLogoUrl,
                brandLogoUrl = state.brandLogoUrl,
                timeRangeLabel = state.startEndTimeLabel,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .align(Alignment.Start),
            )
            CastVodChannelHudProgressBar(state, onEvent)
        }
    }
}

@Composable
private fun CastVodChannelHudProgressBar(
    state: CastVodChannelHudState,
    onEvent: (CastVodChannelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val progressState = state.progressState
    val adsState = state.adsState

    // While an ad plays, scrubbing is turned off and the total time is hidden. Example: with
    // progress complete and an ad playing, showTotalTimeText is false. The total time appears only
    // once progress is complete and no ad is running.
    ChromecastProgressBar(
        progressState = progressState,
        adsProgressState = adsState,
        showProgressContainer = true,
        showCurrentTimeText = true,
        showTotalTimeText = progressState.isComplete() && !adsState.isAdPlaying(),
        scrubbable = !adsState.isAdPlaying(),
        onSeekStart = { progress -> onEvent(OnScrub(progress)) },
        onSeekEnd = { progress -> onEvent(OnScrubEnd(progress)) },
        modifier = modifier,
    )
}

@Composable
private fun CastVodChannelHudControls(
    state: CastVodChannelHudState,
    onEvent: (CastVodChannelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Play/pause is shown in every state, unlike the other four controls, which depend on state.
    val isVisible = true
    val hasPrevious = state.hasPrevious
    val hasNext = state.hasNext
    // The ad flag hides only rewind and fast-forward; previous and next follow hasPrevious and
    // hasNext alone.
    val isAdPlaying = state.adsState.isAdPlaying()

    HudPlaybackControls(
        state = HudPlaybackControlsState(
            previousState = HudPlaybackControlsState.PreviousControlState(
                isVisible = hasPrevious,
                onPreviousClick = { onEvent(PreviousButtonClick) },
            ),
            rewindState = HudPlaybackControlsState.RewindControlState(
                isVisible = !isAdPlaying,
                onRewindClick = { onEvent(Rewind10SecButtonClick) },
            ),
            playPauseState = HudPlaybackControlsState.PlayPauseControlState(
                isVisible = isVisible,
                playerState = when (state.playbackState) {
                    // The status names the action the button offers: Playing shows Pause, Paused
                    // shows Play. Every click emits the same ResumePauseButtonClick, so the
                    // receiver decides which way to toggle.
                    PlaybackState.Loading -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Loading
                    PlaybackState.Playing -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Pause
                    PlaybackState.Paused -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Play
                },
                onPlayPauseClick = { onEvent(ResumePauseButtonClick) },
            ),
            fastForwardState = HudPlaybackControlsState.FastForwardControlState(
                isVisible = !isAdPlaying,
                onFastForwardClick = { onEvent(FastForward10SecButtonClick) },
            ),
            nextState = HudPlaybackControlsState.NextControlState(
                isVisible = hasNext,
                onNextClick = { onEvent(NextButtonClick) },
            ),
            null,
        ),
        modifier = modifier,
    )
}
