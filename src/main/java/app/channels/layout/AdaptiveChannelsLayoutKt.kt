/*
 * Lays out the Channels screen as three layers stacked in one Box: the player, a
 * controls-and-notification overlay, and a column that holds the channel guide. The window width
 * class sets the geometry. On Expanded widths the player fills the box, and the overlay takes a
 * top band whose height is 46% of the shorter screen side. On other widths the player and overlay
 * share a top 16:9 frame. The guide column starts with a spacer that matches the band or frame, so
 * the guide begins right below it.
 */
package app.channels.layout

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.playback.controls.PlaybackControlsOverlay
import app.playback.controls.PlaybackControlsOverlayState
import app.overlay.CtaNotificationOverlay
import chromecast.toConnectionState
import com.dortano.feature.channels.ui.LorbeRioEventContract
import com.dortano.feature.channels.ui.ChannelsUiState
import com.dortano.feature.channels.ui.CtaNotificationEvent
import com.dortano.feature.channels.ui.CtaNotificationEvent.CtaNotification
import com.dortano.ui.core.compose.AspectRatio
import responsive.grid.getWindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/**
 * Content for the Channels screen.
 * Uses the current window width class to display a player and a channel guide.
 * On wide screens, the player fills the screen and the guide sits below the controls area.
 * On narrow screens, the guide sits below a 16:9 player.
 *
 * @param state The channels state.
 * @param onEvent The callback to handle events.
 * @param playerContent The player content.
 * @param modifier The modifier.
 */
@Composable
internal fun AdaptiveChannelsLayout(
    state: ChannelsUiState,
    onEvent: (LorbeRioEventContract) -> Unit,
    playerContent: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Expanded is the only width class treated as wide; Compact and Medium both take the 16:9
    // path.
    val isWideScreen = getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp.dp
    val screenWidthDp = configuration.screenWidthDp.dp
    val playerUiState = state.playerHudState.toPlayerUiState()
    // Height of the wide overlay band and its spacer, set to 46% of the shorter screen side. For
    // example, a 1280x800 dp screen gives 800 * 0.46 = 368 dp. It is null on narrower widths, so
    // the later branches also check it for non-null.
    val playerWidth =
        if (isWideScreen)
            (minOf(screenWidthDp, screenHeightDp).value * 0.46f).dp
        else null

    // Children of this Box are drawn in order, so the guide column is emitted last and sits on top
    // of the player and the overlay.
    Box(modifier = modifier) {
        Box(
            modifier = if (isWideScreen) {
                Modifier.fillMaxSize()
            } else Modifier.fillMaxWidth().aspectRatio(AspectRatio.SixteenByNine.ratio).align(Alignment.TopCenter)
        ) {
            playerContent()
        }

        // playerWidth is non-null exactly when isWideScreen is true, and the extra check lets it
        // be used as a non-null Dp. Continuing the 1280x800 example, the black area below the 368
        // dp band is 800 - 368 = 432 dp tall.
        if (isWideScreen && playerWidth != null) {
            Box(
                modifier = Modifier.fillMaxWidth().height(playerWidth).align(Alignment.TopCenter)
            ) {
                ControlsAndErrorOverlay(
                    state = playerUiState,
                    notification = state.notification,
                    modifier = Modifier.fillMaxSize(),
                    onEvent = onEvent
                )
            }
            // Black area below the controls region
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(screenHeightDp - playerWidth)
                    .background(Color.Black)
            )
        } else {
            // Uses the same top 16:9 frame as the narrow player, so the controls line up with the
            // video.
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(AspectRatio.SixteenByNine.ratio).align(Alignment.TopCenter)
            ) {
                ControlsAndErrorOverlay(
                    state = playerUiState,
                    notification = state.notification,
                    modifier = Modifier.fillMaxSize(),
                    onEvent = onEvent
                )
            }
        }

        Column(Modifier.fillMaxSize()) {
            // Fades the spacer between its two shapes over 300 ms when the width class changes.
            // The lambda's isWideScreen is the state being drawn, which can differ from the outer
            // value during the fade.
            Crossfade(
                targetState = isWideScreen,
                animationSpec = tween(durationMillis = 300),
                label = "spacer_crossfade"
            ) { isWideScreen ->
                if (isWideScreen && playerWidth != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(playerWidth)
                    )
                } else {
                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(AspectRatio.SixteenByNine.ratio))
                }
            }
            // weight(1f) gives the guide all the height left after the spacer.
            ChannelsContent(
                state = state,
                onEvent = onEvent,
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
        }
    }
}

@Composable
private fun ControlsAndErrorOverlay(
    state: PlaybackControlsOverlayState,
    notification: CtaNotificationEvent?,
    onEvent: (LorbeRioEventContract) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both overlays receive the same modifier and are emitted into the caller's Box. The
    // notification is emitted second, so it stacks over the controls.
    PlaybackControlsOverlay(
        state = state,
        onEvent = onEvent,
        modifier = modifier
    )

    // CTA notification overlay
    if (notification is CtaNotification) {
        CtaNotificationOverlay(
            notification = notification,
            modifier = modifier
        )
    }
}

/**
 * Adapts the HUD state to the overlay's state. The controls are hidden in picture-in-picture mode,
 * and the cast button state is converted to a connection state.
 */
private fun ChannelsUiState.PlayerHudState.toPlayerUiState() =
    PlaybackControlsOverlayState(
        chromecastConnectionState = castButtonState.toConnectionState(),
        isMuted = isMute,
        isPlaybackInitialized = isPlaybackInitialized,
        isCenterPlayButtonVisible = isShowingChromecastPlayButton,
        isVisible = !isInPictureInPictureMode,
        isErrorOverlayVisible = isError
    )
