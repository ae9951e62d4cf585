/*
 * Renders a five-slot numeric code entry: a BasicTextField takes its text from RsnZipCodeState,
 * and its decoration box draws five CharView slots in place of the field's own text. Each edit
 * passes through filterOtpInput, which forwards only values of at most five digits to
 * onOtpTextChange, so the state holds the text. The keyboard's Next action reaches onNextCallback
 * only while state.isSearchEnabled is true. Focus is requested when the state asks for the
 * keyboard.
 */
package com.dortano.feature.rsn.ui.zipcode.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeState
import com.dortano.ui.core.compose.PeacockColors
import com.dortano.ui.design.Theme

@Composable
fun ZipCode(
    state: RsnZipCodeState,
    onOtpTextChange: (TextFieldValue) -> Unit,
    onNextCallback: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Anchored on both ends, so the whole text must be digits; the empty string also matches, so
    // clearing the field is accepted.
    val regex = remember { Regex("^\\d*\$") }
    val zipCodeFocusRequester = remember { FocusRequester() }

    // LaunchedEffect(Unit) runs once per entry into composition, so focus is requested again only
    // if shouldShowKeyboard turns false and then true.
    if (state.shouldShowKeyboard) {
        LaunchedEffect(Unit) {
            zipCodeFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on state and onNextCallback so the action is rebuilt with the current
        // isSearchEnabled whenever the state changes.
        val onNext: KeyboardActionScope.() -> Unit = remember(state, onNextCallback) {
            { onNextAction(state, onNextCallback, this) }
        }

        val onValueChange = remember(regex, onOtpTextChange) {
            { zipCodeInput: TextFieldValue ->
                filterOtpInput(
                    regex,
                    onOtpTextChange,
                    zipCodeInput,
                )
            }
        }

        // The value is rebuilt from state on every composition with the cursor pinned to the end,
        // e.g. "123" gives selection 3, so typing and deleting always happen at the end.
        BasicTextField(
            value = TextFieldValue(
                state.zipCodeValue,
                selection = TextRange(state.zipCodeValue.length),
            ),
            onValueChange = onValueChange,
            modifier = Modifier.focusRequester(zipCodeFocusRequester),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions(
                onNext = onNext,
            ),
            decorationBox = {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each slot is followed by a 12dp spacer, including the last one.
                    repeat(5) { index ->
                        CharView(index, state.zipCodeValue)
                        Spacer(modifier = Modifier.size(12.dp))
                    }
                }
            },
        )
    }
}

@Composable
private fun CharView(
    index: Int,
    zipCode: String,
) {
    // Highlight the next slot to fill, or the last one once all five digits are entered.
    val delta = if (zipCode.length == 5) 1 else 0
    // Example: "12" gives delta 0, so slot 2 is highlighted; "12345" gives delta 1, so slot 4 is
    // highlighted; "" highlights slot 0.
    val isFocused = zipCode.length == (index + delta)
    val char = when {
        // Slots beyond the typed length show empty text but still draw their bottom border.
        index >= zipCode.length -> ""
        else -> zipCode[index].toString()
    }

    val borderColor = if (isFocused) PeacockColors.tone8 else PeacockColors.tone3

    Text(
        text = char,
        modifier = Modifier
            .size(48.dp)
            .drawBottomBorder(
                strokeWidth = 2.dp,
                color = borderColor,
            )
            .padding(2.dp),
        color = PeacockColors.tone8,
        textAlign = TextAlign.Center,
        style = Theme.typography.toTextStyle(),
    )
}

private fun filterOtpInput(
    regex: Regex,
    onOtpTextChange: (TextFieldValue) -> Unit,
    zipCodeInput: TextFieldValue,
) {
    // Rejected edits such as "12a" or "123456" are dropped, so the state keeps its old text and
    // the field shows it again; accepted ones are forwarded with text only, since the selection
    // comes from state.
    if (zipCodeInput.text.length <= 5 && regex.matches(zipCodeInput.text)) {
        onOtpTextChange(TextFieldValue(zipCodeInput.text))
    }
}

private fun onNextAction(
    state: RsnZipCodeState,
    onNextCallback: () -> Unit,
    keyboardActionScope: KeyboardActionScope,
) {
    // When search is disabled, Next does nothing.
    if (state.isSearchEnabled) {
        onNextCallback()
    }
}

private fun Modifier.drawBottomBorder(
    strokeWidth: Dp,
    color: Color,
) = drawBehind {
    drawBottomBorderLine(strokeWidth, color, this)
}

private fun drawBottomBorderLine(
    height: Dp,
    color: Color,
    drawScope: DrawScope,
) = drawScope.run {
    // The line is centered half a stroke above the bottom, so the whole stroke stays inside the
    // bounds: a 2dp stroke at density 2 is 4px wide, centered at height minus 2px.
    val canvasWidth = size.width
    val canvasHeight = size.height

    drawLine(
        color = color,
        start = Offset(0f, canvasHeight - height.toPx() / 2),
        end = Offset(canvasWidth, canvasHeight - height.toPx() / 2),
        strokeWidth = height.toPx(),
    )
}
