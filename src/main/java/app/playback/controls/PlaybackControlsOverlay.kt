/*
 * Draws the fading playback controls laid over a video and turns taps into LorbeRioEventContract
 * events for the caller's onEvent. PlaybackControlsOverlay reads the state, works out sizes with
 * responsive, and stacks three layers in one Box: a bottom gradient, a control row in the
 * bottom-right corner and a centered play button. The row always holds the Chromecast button and
 * adds the sound and fullscreen buttons only once playback is initialized. No state is kept here,
 * so every recomposition redraws from the state it is given.
 */
package app.playback.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.feature.channels.ui.LorbeRioEventContract
import com.dortano.ui.design.Theme
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import app.dimens.responsive
import app.fullscreen.FullscreenButton
import ui.resumepause.ResumePauseButton
import chromecast.ChromecastButtonStyle
import chromecast.ChromecastComposeButton

@Composable
fun PlaybackControlsOverlay(
    state: PlaybackControlsOverlayState,
    onEvent: (LorbeRioEventContract) -> Unit,
    modifier: Modifier = Modifier,
) {
    // While the error overlay shows, nothing is composed, so the controls vanish at once and the
    // fade-out below never runs.
    if (state.isErrorOverlayVisible) return

    // Icon size, spacing and side padding switch between a small and a large value through
    // responsive; the bottom padding, inner icon size and play button size stay fixed.
    val iconSize = responsive(smallDp = 40.dp, largeDp = 48.dp)
    val buttonSpacing = responsive(smallDp = 4.dp, largeDp = 12.dp)
    val horizontalPadding = responsive(smallDp = 16.dp, largeDp = 32.dp)
    val bottomPadding = 4.dp
    val iconInnerSize = 24.dp
    val playButtonSize = 48.dp

    // Fades the whole overlay in and out over 200 ms as isVisible changes; the center button has
    // its own nested fade, so it can hide while the row stays.
    AnimatedVisibility(
        visible = state.isVisible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(200)),
        exit = fadeOut(animationSpec = tween(200)),
    ) {
        // Children draw in order, so the gradient sits underneath and the row and center button
        // draw on top of it.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Bottom gradient
            BottomGradient(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            )

            // Bottom controls row
            BottomControlsRow(
                state = state,
                iconSize = iconSize,
                buttonSpacing = buttonSpacing,
                iconInnerSize = iconInnerSize,
                onEvent = onEvent,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = horizontalPadding, bottom = bottomPadding),
            )

            // Center play button
            CenterPlayButton(
                visible = state.isCenterPlayButtonVisible,
                buttonSize = playButtonSize,
                onClick = { onEvent(LorbeRioEventContract.PlayPauseClick) },
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

@Composable
private fun BottomControlsRow(
    state: PlaybackControlsOverlayState,
    iconSize: Dp,
    buttonSpacing: Dp,
    iconInnerSize: Dp,
    onEvent: (LorbeRioEventContract) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // Uses the same iconSize and iconInnerSize as the other row buttons, so all three line up
        // at one size.
        val chromecastStyle = ChromecastButtonStyle(
            iconSize = iconSize,
            innerIconSize = iconInnerSize,
            isCircularIcon = false,
            iconColor = Theme.colorScheme.content.primary,
        )
        ChromecastComposeButton(
            style = chromecastStyle,
            state = state.chromecastConnectionState,
            onClick = { onEvent(LorbeRioEventContract.ChromecastClick) },
        )

        // Before playback is initialized the row holds only the Chromecast button; the sound and
        // fullscreen buttons join it afterwards.
        if (state.isPlaybackInitialized) {
            IconButtonContainer(
                size = iconSize,
                onClick = { onEvent(LorbeRioEventContract.SoundClick) },
            ) {
                // isClickable is false, so the tap goes to the surrounding container, which sends
                // SoundClick; isMuted true gives isSoundOn false and the sound-off icon.
                SoundButton(
                    isSoundOn = !state.isMuted,
                    modifier = Modifier.size(iconInnerSize),
                    isClickable = false,
                    tint = Theme.colorScheme.content.primary,
                )
            }
            IconButtonContainer(
                size = iconSize,
                onClick = { onEvent(LorbeRioEventContract.FullscreenClick) },
            ) {
                // Both this button and its container send FullscreenClick when tapped.
                FullscreenButton(
                    modifier = Modifier.size(iconInnerSize),
                    contentColor = Theme.colorScheme.content.primary,
                    onClick = { onEvent(LorbeRioEventContract.FullscreenClick) },
                )
            }
        }
    }
}

@Composable
private fun BottomGradient(
    modifier: Modifier = Modifier,
) {
    // The strip is 56 or 72 dp tall and runs from transparent at the top to 70% black at the
    // bottom, darkening the area behind the row.
    val height = responsive(smallDp = 56.dp, largeDp = 72.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f)),
                ),
            ),
    )
}

@Composable
private fun CenterPlayButton(
    visible: Boolean,
    buttonSize: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(200)),
        exit = fadeOut(animationSpec = tween(200)),
    ) {
        // isPlaying is fixed to false, so this button always shows its not-playing form; the
        // caller maps its click to PlayPauseClick.
        ResumePauseButton(
            modifier = Modifier.size(buttonSize),
            isPlaying = false,
            iconColor = Theme.colorScheme.content.primary,
            onClick = onClick,
        )
    }
}

@Composable
private fun IconButtonContainer(
    size: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // The clip comes before clickable, so the press ripple is cut to the circle; the tappable box
    // is size by size.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
