/*
 * Renders the Chromecast playlist HUD. The public entry point subscribes a Hilt view model to
 * drawer navigation and passes its state and event emitter to a stateless overload. That overload
 * picks a compact or an expanded layout from the current responsive breakpoint. Both layouts use
 * the same three pieces (playback controls, progress bar and a "current / total" counter),
 * arranged differently. User input goes back only as PlaylistHudAction values through onEvent, and
 * the state's ad-playing flag turns off seeking and skipping while leaving play/pause usable.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chromecast.hud.ImageBox
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.design.Theme
import breakpoints.ResponsiveBreakpoints
import playbackhud.HudPlaybackControls
import playbackhud.HudPlaybackControlsState
import responsive.currentBreakpoint
import app.chromecast.ChromecastProgressBar

@Composable
fun CastPlaylistHud(
    navigator: NavigationHandler<ChromecastDrawerNavigation>,
    viewModel: CastPlaylistHudViewModel = hiltViewModel(),
) {
    // Delegated with `by`, so each read goes through the returned state's getValue, and this
    // composable recomposes when the view model publishes new state.
    val navigationState by viewModel.subscribeNavigation(navigator)

    // The stateless overload gets plain state and the view model's emitEvent as a method
    // reference, so its rendering depends only on its arguments.
    CastPlaylistHud(
        state = navigationState,
        onEvent = viewModel::emitEvent,
    )
}

@Composable
private fun CastPlaylistHud(
    state: CastPlaylistHudState,
    onEvent: (PlaylistHudAction) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The two narrower breakpoints share the compact layout; other breakpoints show nothing.
        when (currentBreakpoint()) {
            // Small and Medium fall through to the same branch.
            ResponsiveBreakpoints.Small,
            ResponsiveBreakpoints.Medium,
                -> CompactCastPlaylistHud(
                state = state,
                onEvent = onEvent,
            )

            // Large overlays the controls, counter and progress bar on the image instead of
            // stacking them below it.
            ResponsiveBreakpoints.Large -> ExpandedCastPlaylistHud(
                state = state,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun ColumnScope.CompactCastPlaylistHud(
    state: CastPlaylistHudState,
    onEvent: (PlaylistHudAction) -> Unit,
) {
    // From top to bottom: image, progress bar, counter, controls. The parent Column spaces them
    // 16dp apart and centres them.
    ImageBox()
    CastPlaylistProgressBar(state, onEvent)
    // The ColumnScope receiver makes align(Alignment.Start) available, so only the counter moves
    // to the left edge, inset 10dp.
    CastPlaylistNumbering(
        state = state,
        modifier = Modifier
            .align(Alignment.Start)
            .padding(start = 10.dp),
    )
    CastPlaylistHudControls(
        state = state,
        onEvent = onEvent,
    )
}

@Composable
private fun ColumnScope.ExpandedCastPlaylistHud(
    state: CastPlaylistHudState,
    onEvent: (PlaylistHudAction) -> Unit,
) {
    // The controls are centred over the image, and the counter and bar sit together at the bottom,
    // 16dp up. Here the counter comes before the bar, the reverse of the compact order.
    ImageBox(
        content = {
            CastPlaylistHudControls(
                state = state,
                onEvent = onEvent,
                modifier = Modifier.align(Alignment.Center),
            )
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This align acts within the inner Column.
                CastPlaylistNumbering(
                    state = state,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 10.dp),
                )
                CastPlaylistProgressBar(state, onEvent)
            }
        },
    )
}

@Composable
private fun CastPlaylistHudControls(
    state: CastPlaylistHudState,
    onEvent: (PlaylistHudAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isAdPlaying = state.adsState.isAdPlaying
    // Rewind, fast-forward, previous and next are available only when no ad is playing, and
    // previous and next also need hasPrevious or hasNext. For example, hasNext = true during an ad
    // leaves next unavailable. Play/pause is always available.
    val controlsState = HudPlaybackControlsState(
        previous = HudPlaybackControlsState.PreviousControlState(
            isAvailable = state.hasPrevious && !isAdPlaying,
            onClick = { onEvent(PlaylistHudAction.PreviousButtonClick) },
        ),
        rewind = HudPlaybackControlsState.RewindControlState(
            isAvailable = !isAdPlaying,
            onClick = { onEvent(PlaylistHudAction.Rewind10SecButtonClick) },
        ),
        playPause = HudPlaybackControlsState.PlayPauseControlState(
            isAvailable = true,
            status = when (state.playbackState) {
                // The status shows the action a tap would take: Pause while playing, Play while
                // paused. The `when` has no else, so every PlaybackState value must have a branch
                // here.
                PlaybackState.Playing -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Pause
                PlaybackState.Paused -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Play
                PlaybackState.Loading -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Loading
            },
            onClick = { onEvent(PlaylistHudAction.ResumePauseButtonClick) },
        ),
        fastForward = HudPlaybackControlsState.FastForwardControlState(
            isAvailable = !isAdPlaying,
            onClick = { onEvent(PlaylistHudAction.FastForward10SecButtonClick) },
        ),
        next = HudPlaybackControlsState.NextControlState(
            isAvailable = state.hasNext && !isAdPlaying,
            onClick = { onEvent(PlaylistHudAction.NextButtonClick) },
        ),
        null,
        null,
    )
    // The caller's modifier goes to the controls, which is how the expanded layout centres them.
    HudPlaybackControls(controlsState, modifier)
}

@Composable
private fun CastPlaylistProgressBar(
    state: CastPlaylistHudState,
    onEvent: (PlaylistHudAction) -> Unit,
) {
    val progressState = state.progressState
    val adsState = state.adsState
    // The bar is marked finished only when progress is complete and no ad is playing, so
    // completing during an ad gives false.
    val isFinished = progressState.isComplete() && !adsState.isAdPlaying
    val isSeekEnabled = !adsState.isAdPlaying
    // Error state and visibility are fixed here. A drag sends OnScrub with each value the bar
    // reports, and the release sends OnScrubEnd.
    ChromecastProgressBar(
        progressState = progressState,
        adsState = adsState,
        isErrorState = false,
        isVisible = true,
        isFinished = isFinished,
        onSeekStarted = { onEvent(PlaylistHudAction.OnScrub(it)) },
        onSeekFinished = { onEvent(PlaylistHudAction.OnScrubEnd(it)) },
        isSeekEnabled = isSeekEnabled,
    )
}

@Composable
private fun CastPlaylistNumbering(
    state: CastPlaylistHudState,
    modifier: Modifier = Modifier,
) {
    // Keyed on the current item number: when it changes, the old text fades out and the new one
    // fades in, both over the same 500 ms.
    AnimatedContent(
        targetState = state.playlistCountState.currentPlaylistNumber,
        modifier = modifier,
        transitionSpec = {
            fadeIn(
                animationSpec = tween(durationMillis = 500),
            ) togetherWith fadeOut(
                animationSpec = tween(durationMillis = 500)
            )
        },
        label = "ChromecastPlaylistAssetNumber",
    ) { currentPlaylistNumber ->
        val totalPlaylistNumber = state.playlistCountState.totalPlaylistNumber
        // A null number shows as "--", so current 3 with total null reads "3 / --". The total
        // comes from the latest state rather than the animation target, so the text that is fading
        // out also shows the current total.
        Text(
            text = "${currentPlaylistNumber ?: "--"} / ${totalPlaylistNumber ?: "--"}",
            color = Color.White,
            style = Theme.typography.body(),
        )
    }
}
