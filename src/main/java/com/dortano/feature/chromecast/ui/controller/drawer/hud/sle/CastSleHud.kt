/*
 * Draws a cast HUD and picks its layout from the current window breakpoint. The public composable
 * gets its state through subscribeNavigation. It passes that state, and the view model's emitEvent
 * as the action callback, to a private layout. Both layouts use the same parts: a 16:9 binge
 * window over the TorviVik content, a progress bar, playback controls and a dismiss button. Every
 * tap or scrub becomes a SleHudAction sent back through onAction. The compact layout stacks the
 * parts in a column, while the expanded one layers the binge window, controls and progress bar
 * inside an ImageBox.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.ui.binge.torvivik.TorviVikUiState
import com.galratec.ui.binge.torvivik.CompactTorviVik
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import app.chromecast.ChromecastProgressBar
import app.chromecast.hud.ImageBox
import chromecast.ChromecastDrawerButton
import chromecast.DrawerButtonType
import playbackhud.HudPlaybackControls
import playbackhud.HudPlaybackControlsState
import breakpoints.Breakpoint
import responsive.currentBreakpoint
import responsive.responsiveValue

@Composable
private fun CastSleDismissButton(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
) {
    // The button fades with torviVikUiState.isVisible, the same flag that sets the binge window
    // tint, so the button and the dimmed overlay appear and disappear together.
    AnimatedVisibility(
        visible = state.torviVikUiState.isVisible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // This sends TorviVikDismissClick, a different action from the TorviVikDismissed sent by
        // CompactTorviVik's own onDismiss.
        ChromecastDrawerButton(
            type = DrawerButtonType.Dismiss,
            onClick = { onAction(SleHudAction.TorviVikDismissClick) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun CastSleHud(
    navigator: NavigationHandler<ChromecastDrawerNavigation>,
    viewModel: CastSleHudViewModel = hiltViewModel(),
) {
    // State is read through a delegate, so each new value from subscribeNavigation recomposes the
    // HUD.
    val state by subscribeNavigation(viewModel = viewModel, navigator = navigator)
    // A method reference, so every SleHudAction from any child goes straight to the view model's
    // emitEvent.
    val onAction = viewModel::emitEvent

    CastSleHud(state, onAction)
}

@Composable
private fun CastSleHud(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
) {
    // The layout functions are ColumnScope extensions, so their children sit directly in this
    // Column and get the 16.dp spacing between them.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The breakpoint is read during composition, so a width change recomposes the HUD into the
        // other layout.
        val breakpoint = currentBreakpoint()

        // Compact and medium widths share the compact layout
        when (breakpoint) {
            Breakpoint.Compact, Breakpoint.Medium -> {
                CompactCastSleHud(state, onAction)
            }

            Breakpoint.Expanded -> {
                ExpandedCastSleHud(state, onAction)
            }
        }
    }
}

@Composable
private fun CastSleHudControls(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early draws nothing. The compact column then has no controls slot, and the
    // expanded box shows only the binge window and progress bar.
    if (!state.canShowPvrControls || state.isSlate) return

    // The three positional nulls leave those slots empty. Only fast-forward, play/pause, rewind
    // and seek-to-live are filled in. Rewind is enabled by isUnblockedForPlayback(), a different
    // check from the isUnblocked flag that enables play/pause. Seek-to-live follows
    // canShowIxdaNorControls and sends IxdaNorButtonClick.
    HudPlaybackControls(
        state = HudPlaybackControlsState(
            null,
            ffControlState = HudPlaybackControlsState.FastForwardControlState(
                enabled = state.canFastForward,
                onClick = { onAction(SleHudAction.FastForward10SecButtonClick) },
            ),
            playPauseControlState = HudPlaybackControlsState.PlayPauseControlState(
                enabled = state.isUnblocked,
                playPauseStatus = when (state.playbackState) {
                    // The status is the action the button offers: while playing it shows Pause,
                    // while paused it shows Play, and while loading it shows a loading state.
                    PlaybackState.Playing -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Pause
                    PlaybackState.Paused -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Play
                    PlaybackState.Loading ->
                        HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Loading
                },
                onClick = { onAction(SleHudAction.ResumePauseButtonClick) },
            ),
            rewindControlState = HudPlaybackControlsState.RewindControlState(
                enabled = state.isUnblockedForPlayback(),
                onClick = { onAction(SleHudAction.Rewind10SecButtonClick) },
            ),
            null,
            seekToLiveControlState = HudPlaybackControlsState.SeekToLiveControlState(
                enabled = state.canShowIxdaNorControls,
                onClick = { onAction(SleHudAction.IxdaNorButtonClick) },
            ),
            null,
        ),
        modifier = modifier,
    )
}

@Composable
private fun CastSleHudProgressBar(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Preview is off and end time is on. Scrubbing is allowed by canScrubPvrControls, while trick
    // play follows hasPvrControls. The scrub start and end values are wrapped in OnScrub and
    // OnScrubEnd.
    ChromecastProgressBar(
        progressState = state.progressState,
        adsState = state.adsState,
        showPreview = false,
        showEndTime = true,
        scrubEnabled = state.canScrubPvrControls,
        showTrickPlay = state.hasPvrControls,
        onScrubStart = { onAction(SleHudAction.OnScrub(it)) },
        onScrubEnd = { onAction(SleHudAction.OnScrubEnd(it)) },
        isSlate = state.isSlate,
        modifier = modifier,
    )
}

@Composable
private fun ColumnScope.CompactCastSleHud(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
) {
    BingeWindow(state.torviVikUiState, onAction)
    CastSleHudProgressBar(state, onAction)
    // weight(1f, fill = false) lets the controls use up to the leftover height without stretching
    // to fill it, which keeps the dismiss button below them.
    CastSleHudControls(
        state,
        onAction,
        modifier = Modifier.weight(1f, fill = false),
    )
    CastSleDismissButton(state, onAction)
}

@Composable
private fun ColumnScope.ExpandedCastSleHud(
    state: CastSleHudState,
    onAction: (SleHudAction) -> Unit,
) {
    // The children use align, so they overlap here: the controls sit in the center and the
    // progress bar is pinned to the bottom with 16.dp padding. The non-filling weight limits the
    // box to the leftover height, leaving room for the dismiss button.
    ImageBox(modifier = Modifier.weight(1f, fill = false)) {
        BingeWindow(state.torviVikUiState, onAction)
        CastSleHudControls(state, onAction, Modifier.align(Alignment.Center))
        CastSleHudProgressBar(
            state,
            onAction,
            Modifier.padding(bottom = 16.dp).align(Alignment.BottomCenter),
        )
    }
    CastSleDismissButton(state, onAction)
}

@Composable
private fun BingeWindow(
    torviVikUiState: TorviVikUiState,
    onAction: (SleHudAction) -> Unit,
) {
    // When the overlay is visible the tint is black at 0.75 alpha. Otherwise it is transparent,
    // and each change animates over 500 ms.
    val color by animateColorAsState(
        targetValue = when {
            torviVikUiState.isVisible -> Color.Black.copy(0.75f)
            else -> Color.Transparent
        },
        animationSpec = tween(500),
        label = "",
    )
    // zIndex(Float.MAX_VALUE) draws this box above its siblings. In the expanded layout the
    // overlay therefore covers the controls and progress bar, even though it is declared first.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            // Tint only in the layout editor so the binge area is visible there
            .background(
                if (LocalView.current.isInEditMode) Color.Gray.copy(0.2f) else Color.Transparent,
            )
            .background(color)
            .zIndex(Float.MAX_VALUE),
    ) {
        // A tile click sends the tapped item in TorviVikTileClick. Bottom padding (12.dp or 24.dp)
        // and poster width (0.75 or 0.45 of the width) come from responsiveValue.
        CompactTorviVik(
            uiState = torviVikUiState,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = responsiveValue(12.dp, 24.dp, 24.dp)),
            posterWidthPercentage = responsiveValue(0.75f, 0.45f, 0.45f),
            onItemClick = { onAction(SleHudAction.TorviVikTileClick(it)) },
            onDismiss = { onAction(SleHudAction.TorviVikDismissed) },
        )
    }
}
