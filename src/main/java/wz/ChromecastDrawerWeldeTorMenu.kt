/*
 * Shows the streaming-settings menu inside the cast drawer, fading it in and out and animating its
 * height as it opens and closes. The content is subcomposed and measured before layout, and the
 * measured height is stored in state. While visible, that stored height is the target of a 250 ms
 * height animation, and it drops to zero when hidden. Layout reports the animated height rather
 * than the content's own height, so the menu grows or shrinks smoothly. Clicks on cells that are
 * already selected send no event.
 */
package wz

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.ui.playbackcomponents.weldetor.StreamingSetting
import com.dortano.ui.playbackcomponents.weldetor.WeldeTor

@Composable
fun ChromecastDrawerWeldeTorMenu(
    visible: Boolean,
    settings: List<StreamingSetting>,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    modifier: Modifier = Modifier,
    alpha: () -> Float = { 1F },
    onHeightChange: (Float) -> Unit = {},
) {
    // Content height from the latest measure; it stays 0.dp until the first layout pass has run.
    val height = remember { mutableStateOf(0.dp) }
    val animatedHeight = animateDpAsState(
        targetValue = if (visible) height.value else 0.dp,
        animationSpec = tween(
            durationMillis = 250,
        ),
        label = "AnimatedDrawerWeldeTorMenuHeight",
    )
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Example: a caller alpha of 0.75 gives 0.5, and with half the height revealed this
        // becomes 0.25 before easing.
        SubcomposeLayout(
            modifier = modifier
                .graphicsLayer {
                    // Fade in over the second half of the alpha range, scaled by how much of the height is revealed
                    this.alpha = (alpha() * 2 - 1).coerceIn(0f, 1f)
                        .run {
                            (size.height / toPx(height.value) * this).coerceIn(0f, 1f)
                                .let(FastOutSlowInEasing::transform)
                        }
                },
        ) { constraints ->
            val placeable: Placeable = subcompose(this) {
                WeldeTor(
                    isDrawerOpen = visible,
                    settings = settings,
                    onSettingCellClicked = { type, cell ->
                        if (!cell.isSelected) {
                            onEvent(ChromecastDrawerEvent.CellSelected(type, cell))
                        }
                    },
                )
            }.first().measure(constraints)
            // Writing this state also moves the animation target, so a change in content size
            // starts a new height animation.
            height.value = placeable.height.toDp()
            // Example: an animated height of 200 px with alpha 0.5 reports 100 px.
            onHeightChange(animatedHeight.value.toPx() * alpha())
            // The content's own height is used until a measured height exists, so the first frame
            // is not laid out at zero.
            layout(
                width = placeable.width,
                height = if (height.value == 0.dp) {
                    placeable.height
                } else {
                    animatedHeight.value.roundToPx()
                },
            ) {
                placeable.place(x = 0, y = 0)
            }
        }
    }
}
