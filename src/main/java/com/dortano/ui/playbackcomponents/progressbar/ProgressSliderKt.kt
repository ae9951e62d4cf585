package com.dortano.ui.playbackcomponents.progressbar

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun ComposeCommonProgressSlider(
    modifier: Modifier = Modifier,
    state: SliderStateNumber,
    onValueChange: (Number) -> Unit,
    onValueChangeFinished: (Number) -> Unit,
    style: SliderStyle = rememberSliderStyle()
) {
    // Seeded once from the first progress and not re-seeded when state.progress changes later.
    // Drags overwrite it, so the finish callback reports the last dragged value.
    val sliderValueHolder = remember { mutableStateOf(state.progress) }
    CustomSlider(
        modifier = modifier,
        value = state.progress.toFloat(),
        valueRange = state.maxValue.toFloat(),
        onValueChange = { updateSliderValue(onValueChange, sliderValueHolder, it) },
        onValueChangeFinished = {
            notifyValueChangeFinished(
                onValueChangeFinished,
                sliderValueHolder
            )
        },
        colors = SliderDefaults.colors(thumbColor = style.colors.thumb),
        interactionSource = remember { MutableInteractionSource() },
        markdownsPercentagesList = listOf(),
        startMarkdown = null,
        endMarkdown = null,
        style = style,
    )
}

/**
 * Reads the current [Number] stored in the [state] to the caller
 */
private fun readSliderValue(state: MutableState<Number>) = state.value

/**
 * Writes the provided [Number] into into the provided [state]
 */
private fun writeSliderValue(state: MutableState<Number>, value: Number) {
    state.value = value
}

/**
 * Updates the slider value in the [state] and invokes the listener [onValueChange].
 * Must be invoked whenever the underlying slider value has changed.
 */
private fun updateSliderValue(
    onValueChange: (value: Number) -> Unit,
    state: MutableState<Number>,
    value: Float
) {
    // Stored before notifying so a later finish reports this value even if the listener throws or
    // ignores it.
    writeSliderValue(state, value)
    onValueChange(value)
}

/**
 * Notifies the caller through the provided [onValueChangeFinished] listener that a slider value has been updated.
 * Must be invoked whenever the underlying slider value change has been finished (e.g. after user input ends).
 */
private fun notifyValueChangeFinished(
    onValueChangeFinished: (value: Number) -> Unit,
    state: MutableState<Number>
) {
    // The finish callback gets no value from the slider, so the last stored value is used. With no
    // drag since composition, this is the initial progress.
    val value = readSliderValue(state)
    onValueChangeFinished(value)
}
