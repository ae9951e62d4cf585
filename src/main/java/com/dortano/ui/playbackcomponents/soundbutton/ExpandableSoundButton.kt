package com.dortano.ui.playbackcomponents.soundbutton

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dortano.ui.playbackcomponents.progressbar.ComposeCommonProgressSlider
import com.dortano.ui.playbackcomponents.progressbar.SliderStateNumber
import com.dortano.ui.playbackcomponents.progressbar.rememberSliderStyle

/**
 * A composable that renders a sound button with an expandable volume slider.
 *
 * The component is a [Row] holding a 32×32dp [SoundButton] followed by a horizontal
 * [ComposeCommonProgressSlider] (range 0 to 1) that is shown with an expand/fade animation
 * when [isExpanded] is true.
 *
 * While the user drags the slider, the dragged value is shown instead of [volume] until
 * [volume] changes.
 *
 * @param volume The current volume level as a [Float] between 0.0 and 1.0.
 * @param isExpanded Whether the volume slider is visible.
 * @param isMuted Whether the sound is currently muted.
 * @param onExpandToggle Callback when the sound button is clicked.
 * @param onVolumeChange Callback during volume adjustment with the new volume value.
 * @param onVolumeChangeFinished Callback when volume adjustment ends with the final value.
 * @param onLongPress Callback when the sound button is long pressed, with the last non-zero
 * volume set on the slider.
 * @param modifier Modifier to be applied to the expandable sound button.
 */
@Composable
fun ExpandableSoundButton(
    volume: Float,
    isExpanded: Boolean,
    isMuted: Boolean,
    onExpandToggle: () -> Unit,
    onVolumeChange: (Float) -> Unit,
    onVolumeChangeFinished: (Float) -> Unit,
    onLongPress: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the value being dragged so the slider does not jump back to the old volume while the
    // caller has not yet updated it. Null means show volume.
    var temporaryVolume by remember { mutableStateOf<Float?>(value = null) }
    // Last non-zero volume chosen on the slider, starting with the initial volume
    var animatedVolume by remember { mutableFloatStateOf(volume) }

    // Any new volume from the caller, whether it matches the drag or not, drops the dragged value
    // so the slider follows the caller again.
    LaunchedEffect(volume) {
        temporaryVolume = null
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val onLongPressWrapper: () -> Unit = remember(onLongPress) {
            {
                // This reads animatedVolume when the press happens, not when the lambda is
                // created, so a wrapper remembered only on onLongPress still reports the latest
                // slider value.
                onLongPress(animatedVolume)
            }
        }

        SoundButton(
            isSoundOn = !isMuted,
            modifier = Modifier.size(32.dp),
            onClick = onExpandToggle,
            onLongClick = onLongPressWrapper
        )

        AnimatedVisibility(
            visible = isExpanded,
            enter = expandHorizontally(
                expandFrom = Alignment.End
            ) + fadeIn(initialAlpha = 0f),
            exit = shrinkHorizontally(
                shrinkTowards = Alignment.End
            ) + fadeOut(targetAlpha = 0f)
        ) {
            val volumeSliderModifier = Modifier
                .heightIn(max = 32.dp)
                .width(120.dp)
                .padding(horizontal = 12.dp)

            val volumeSliderState = SliderStateNumber(
                progress = temporaryVolume ?: volume,
                maxValue = 1f
            )

            val volumeSliderStyle = rememberSliderStyle()

            val onVolumeChangeWrapper: (Number) -> Unit = remember(onVolumeChange) {
                { number ->
                    temporaryVolume = number.toFloat()
                    onVolumeChange(number.toFloat())
                }
            }

            val onVolumeChangeFinishedWrapper: (Number) -> Unit = remember(onVolumeChangeFinished) {
                { number ->
                    if (number != 0f) {
                        animatedVolume = number.toFloat()
                    }

                    onVolumeChangeFinished(number.toFloat())
                }
            }

            ComposeCommonProgressSlider(
                modifier = volumeSliderModifier,
                state = volumeSliderState,
                onValueChange = onVolumeChangeWrapper,
                onValueChangeFinished = onVolumeChangeFinishedWrapper,
                style = volumeSliderStyle
            )
        }
    }
}
