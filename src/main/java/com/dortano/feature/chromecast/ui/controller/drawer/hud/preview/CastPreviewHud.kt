/*
 * Draws the heads-up display for a cast preview. The public entry point subscribes to the view
 * model through the drawer navigator, then passes the state and the view model's event emitter to
 * a private overload that holds no state of its own. That overload chooses a layout from the
 * window width class: a stacked column for compact and medium widths, or an image with the
 * controls on top of it for expanded widths. Every child reads the same state object and reports
 * user input only by sending a PreviewHudAction through the shared callback.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chromecast.ads.ChromecastAdsState
import app.chromecast.ChromecastProgressBar
import app.chromecast.hud.ImageBox
import chromecast.drawerButton
import chromecast.DrawerButtonType
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerNavigation
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import playbackhud.HudPlaybackControls
import playbackhud.HudPlaybackControlsState
import responsive.currentWidthSizeClass
import sizeclass.WidthSizeClass

@Composable
internal fun CastPreviewHud(
    navigator: NavigationHandler<ChromecastDrawerNavigation>,
    viewModel: CastPreviewHudViewModel = hiltViewModel(),
) {
    // Only the current value of the subscription goes down the tree, so the child composables
    // never touch the view model or the navigator.
    val state = subscribeNavigation(viewModel, navigator).value
    CastPreviewHud(state, viewModel::emitEvent)
}

@Composable
private fun CastPreviewHud(
    state: CastPreviewHudState,
    onEvent: (PreviewHudAction) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Compact and medium widths share the stacked layout
        when (currentWidthSizeClass()) {
            WidthSizeClass.Compact, WidthSizeClass.Medium -> CompactCastPreviewHud(state, onEvent)
            // Expanded width draws the controls on top of the image instead of stacking them. Any
            // other size class falls through to Unit, which leaves the column empty.
            WidthSizeClass.Expanded -> ExpandedCastPreviewHud(state, onEvent)
            else -> Unit
        }
    }
}

@Composable
private fun ColumnScope.CompactCastPreviewHud(
    state: CastPreviewHudState,
    onEvent: (PreviewHudAction) -> Unit,
) {
    ImageBox()

    CastPreviewHudProgressBar(state, onEvent)

    // Weight 1 without fill lets the controls shrink into whatever space the image, the progress
    // bar and the button leave, without stretching to fill it.
    CastPreviewHudControls(
        state,
        onEvent,
        modifier = Modifier.weight(1f, false)
    )

    WatchNowButton(state, onEvent)
}

@Composable
private fun ColumnScope.ExpandedCastPreviewHud(
    state: CastPreviewHudState,
    onEvent: (PreviewHudAction) -> Unit,
) {
    // Here the image takes the flexible weight, and both the controls and the progress bar are
    // placed inside its box through align.
    ImageBox(
        modifier = Modifier.weight(1f, false),
    ) {
        CastPreviewHudControls(state, onEvent, Modifier.align(Alignment.Center))

        // The progress bar is pinned 16dp above the bottom edge of the image, so it never covers
        // the centred controls.
        CastPreviewHudProgressBar(
            state,
            onEvent,
            Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.BottomCenter),
        )
    }

    WatchNowButton(state, onEvent)
}

@Composable
private fun WatchNowButton(state: CastPreviewHudState, onEvent: (PreviewHudAction) -> Unit) {
    AnimatedVisibility(
        visible = state.isShowingWatchNextButton,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The label and the click action below both depend on showPremiumBadge. For example, true
        // gives UpgradeToWatch and sends UpgradePlanButtonClick, while false gives WatchNow and
        // sends WatchNowButtonClick.
        val buttonType = if (state.showPremiumBadge) {
            DrawerButtonType.UpgradeToWatch
        } else {
            DrawerButtonType.WatchNow
        }

        drawerButton(
            type = buttonType,
            onClick = {
                onEvent(
                    if (state.showPremiumBadge) {
                        PreviewHudAction.UpgradePlanButtonClick
                    } else {
                        PreviewHudAction.WatchNowButtonClick
                    }
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun CastPreviewHudControls(
    state: CastPreviewHudState,
    onEvent: (PreviewHudAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rewind and fast-forward are disabled while an ad plays, but play/pause stays enabled. The
    // null positional arguments leave the other slots empty.
    HudPlaybackControls(
        state = HudPlaybackControlsState(
            null,
            rewindControlState = HudPlaybackControlsState.RewindControlState(
                isEnabled = !state.adsState.isAdPlaying,
                onClick = { onEvent(PreviewHudAction.Rewind10SecButtonClick) },
            ),
            playPauseControlState = HudPlaybackControlsState.PlayPauseControlState(
                isEnabled = true,
                buttonContent = when (state.playbackState) {
                    // The when is used as a value, so every PlaybackState must map to a status.
                    // Adding a new state breaks compilation until it is mapped here. Playing shows
                    // Pause and Paused shows Play, so the button offers the opposite action.
                    PlaybackState.Loading -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Loading
                    PlaybackState.Playing -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Pause
                    PlaybackState.Paused -> HudPlaybackControlsState.PlayPauseControlState.PlayPauseStatus.Play
                },
                onClick = { onEvent(PreviewHudAction.ResumePauseButtonClick) },
            ),
            fastForwardControlState = HudPlaybackControlsState.FastForwardControlState(
                isEnabled = !state.adsState.isAdPlaying,
                onClick = { onEvent(PreviewHudAction.FastForward10SecButtonClick) },
            ),
            null,
            null,
            null,
        ),
        modifier = modifier,
    )
}

@Composable
private fun CastPreviewHudProgressBar(
    state: CastPreviewHudState,
    onEvent: (PreviewHudAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The apply scope is what lets isComplete resolve against progressState.
    state.progressState.apply {
        // The seek bar is disabled and the ad state is always built with false, but scrub values
        // still reach the view model as OnScrub and OnScrubEnd.
        ChromecastProgressBar(
            state = state.progressState,
            adState = ChromecastAdsState(false),
            isSeekBarEnabled = false,
            isLoadingVisible = false,
            isComplete = isComplete,
            isUiVisible = true,
            onSpeedChange = { onEvent(PreviewHudAction.OnScrub(it)) },
            onSpeedChangeFinished = { onEvent(PreviewHudAction.OnScrubEnd(it)) },
            modifier = modifier,
        )
    }
}
