/*
 * Draws the cast HUD for linear playback: a public entry point takes state from a Hilt view model
 * and passes it, with the model's emitEvent as the event sink, to stateless composables. Those
 * composables pick a layout from the current window size, then draw an image box, a progress bar
 * and playback controls. Every user action flows back as a LinearHudEvent, so the view model alone
 * decides what a button press or scrub does.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear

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
import app.chromecast.ChromecastProgressBar
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import app.chromecast.hud.ImageBox
import playbackhud.HudPlaybackControls
import playbackhud.HudPlaybackControlsState
import responsive.currentWindowSize

/**
 * Hides plain progress but keeps the live badge, and turns on scrubbing and go-live progress from
 * the state's PVR checks.
 */
@Composable
private fun CastLinearHudProgressBar(
    state: CastLinearHudState,
    onEvent: (LinearHudEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    ChromecastProgressBar(
        progressBarState = state.progressState,
        adsState = state.adsState,
        canShowProgress = false,
        canShowLiveBadge = true,
        canScrubPvr = state.canScrubPvr(),
        canShowGoLiveProgress = state.isPvrAvailable(),
        onSeekDrag = {
            onEvent(
                LinearHudEvent.OnScrub(
                    it,
                ),
            )
        },
        onSeekCommit = {
            onEvent(
                LinearHudEvent.OnScrubEnd(
                    it,
                ),
            )
        },
        modifier = modifier,
    )
}

/**
 * Stacks image, progress bar and controls vertically, relying on the parent Column's 16dp spacing
 * between them.
 */
@Composable
private fun ColumnScope.CompactCastLinearHud(
    state: CastLinearHudState,
    onEvent: (LinearHudEvent) -> Unit,
) {
    ImageBox()
    CastLinearHudProgressBar(
        state = state,
        onEvent = onEvent,
    )
    CastLinearHudControls(
        state = state,
        onEvent = onEvent,
    )
}

/**
 * Draws the controls and progress bar over the image, so the Column spacing does not apply between
 * them.
 */
@Composable
private fun ColumnScope.ExpandedCastLinearHud(
    state: CastLinearHudState,
    onEvent: (LinearHudEvent) -> Unit,
) {
    ImageBox {
        CastLinearHudControls(
            state = state,
            onEvent = onEvent,
            modifier = Modifier
                .align(Alignment.Center),
        )
        // The 16dp bottom padding lifts the bar off the image edge while it stays centred
        // horizontally.
        CastLinearHudProgressBar(
            state = state,
            onEvent = onEvent,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun CastLinearHud(
    state: CastLinearHudState,
    onEvent: (LinearHudEvent) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Medium shares the compact stacked layout; any other breakpoint draws nothing, leaving an
        // empty Column.
        when (currentWindowSize()) {
            ResponsiveBreakpoints.Compact, ResponsiveBreakpoints.Medium -> CompactCastLinearHud(
                state = state,
                onEvent = onEvent,
            )

            ResponsiveBreakpoints.Expanded -> ExpandedCastLinearHud(
                state = state,
                onEvent = onEvent,
            )

            else -> {}
        }
    }
}

@Composable
fun CastLinearHud(
    navigator: NavigationHandler<ChromecastDrawerNavigation>,
    viewModel: CastLinearHudViewModel = hiltViewModel(),
) {
    // Reading uiState through the delegate subscribes this composable, so a new state from
    // subscribeNavigation triggers recomposition.
    val uiState by viewModel.subscribeNavigation(navigator)
    CastLinearHud(
        state = uiState,
        onEvent = viewModel::emitEvent,
    )
}

/**
 * Renders nothing at all when PVR is disabled, so neither layout shows transport buttons in that
 * case.
 */
@Composable
private fun CastLinearHudControls(
    state: CastLinearHudState,
    onEvent: (LinearHudEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (!state.isPvrEnabled) {
        return
    }

    // Rewind is disabled while an ad is playing.
    val isContentControlsEnabled = state.isNotInAd()

    // The status names the action the button offers: while Playing it shows Pause, while Paused it
    // shows Play, and Loading shows the loading state.
    val playPauseStatus = when (state.playbackState) {
        PlaybackState.Loading -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Loading
        PlaybackState.Playing -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Pause
        PlaybackState.Paused -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Play
    }
    // The two null positional arguments leave those control slots unset; every other control gets
    // its own isEnabled flag and a click that emits exactly one event.
    HudPlaybackControls(
        state = HudPlaybackControlsState(
            null,
            rewindControlState = HudPlaybackControlsState.RewindControlState(
                isEnabled = isContentControlsEnabled,
                onRewindButtonClick = {
                    onEvent(LinearHudEvent.Rewind10SecButtonClick)
                },
            ),
            playPauseControlState = HudPlaybackControlsState.PlayPauseControlState(
                isEnabled = true,
                playPauseStatus = playPauseStatus,
                onPlayPauseButtonClick = {
                    onEvent(LinearHudEvent.ResumePauseButtonClick)
                },
            ),
            fastForwardControlState = HudPlaybackControlsState.FastForwardControlState(
                isEnabled = state.isPvrRewindAllowed(),
                onFastForwardButtonClick = {
                    onEvent(LinearHudEvent.FastForward10SecButtonClick)
                },
            ),
            null,
            seekToLiveControlState = HudPlaybackControlsState.SeekToLiveControlState(
                isEnabled = state.canShowGoLive(),
                onSeekToLiveButtonClick = {
                    onEvent(LinearHudEvent.IxdaNorButtonClick)
                },
            ),
            restartControlState = HudPlaybackControlsState.RestartControlState(
                isEnabled = state.syncPvrProgress(),
                onRestartButtonClick = {
                    onEvent(LinearHudEvent.RestartButtonClick)
                },
            ),
        ),
        modifier = modifier,
    )
}
