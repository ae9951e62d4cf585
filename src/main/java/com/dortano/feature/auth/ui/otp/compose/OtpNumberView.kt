/*
 * Draws a row of codeLength digit boxes in place of the text field's own text, so the numeric
 * keyboard edits one string while each box shows one character of it. The caller owns the code:
 * accepted edits go out through onCodeChange and appear only once the caller passes the new value
 * back as code. isError recolours filled boxes, and isInputLocked drops every edit.
 */
package com.dortano.feature.auth.ui.otp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme

/**
 * Anchored at both ends and allowing zero digits, so an empty string matches and clearing the
 * field is accepted.
 */
private val DIGITS_ONLY = Regex("^\\d*$")

@Composable
fun OtpNumberView(
    focusRequester: FocusRequester,
    code: String,
    codeLength: Int,
    onCodeChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    isInputLocked: Boolean = false
) {
    Column(
        modifier = modifier.background(color = Color.Black),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The selection is rebuilt at code.length on every recomposition, keeping the caret after
        // the last digit whatever the keyboard reported.
        BasicTextField(
            value = TextFieldValue(text = code, selection = TextRange(code.length)),
            onValueChange = {
                // Checks that the new value only contains digits, and there aren't more digits than codeLength
                if (it.text.matches(DIGITS_ONLY) && !isInputLocked) {
                    // Longer input is cut rather than rejected: with codeLength 6, pasting
                    // "1234567" sends "123456"; non-digit input, or any edit while isInputLocked,
                    // is dropped and code stays unchanged.
                    onCodeChange(if (it.text.length > codeLength) it.text.substring(0, codeLength) else it.text)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .testTag("otp-number-view"),
            textStyle = Theme.typography.title.copy(
                color = Color.White,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = keyboardActions,
            cursorBrush = SolidColor(Color.White),
            decorationBox = { _ ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The innerTextField lambda is never called, so these boxes are all that
                    // render; there is one box per position, even past the end of code.
                    repeat(codeLength) {
                        EachNumberDecoration(index = it, value = code, isError = isError)
                    }
                }
            }
        )
    }
}

/**
 * Draws one 44 by 54 dp cell showing the character of value at index, with a 1 dp rounded border
 * whose colour reflects the cell state.
 */
@Composable
private fun EachNumberDecoration(
    index: Int,
    value: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false
) {
    // Positions beyond the code render blank: code "12" with codeLength 4 gives "1", "2", "", "".
    val char = when {
        index >= value.length -> ""
        else -> value[index].toString()
    }
    Box(
        modifier = modifier
            .width(44.dp)
            .height(54.dp)
            .background(color = Color.Transparent)
            .drawBorder(
                strokeWidth = 1.dp,
                color = when {
                    // Emptiness is checked first, so with isError set only filled boxes take
                    // ERROR_COLOR and blank ones keep EMPTY_COLOR.
                    char.isEmpty() -> {
                        EMPTY_COLOR
                    }
                    isError -> {
                        ERROR_COLOR
                    }
                    else -> {
                        FILLED_COLOR
                    }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = char,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = Theme.typography.title
        )
    }
}

/**
 * Border colours chosen by the when in EachNumberDecoration for the filled, empty and error
 * states.
 */
private val FILLED_COLOR = Color(0xFF03782C)
private val EMPTY_COLOR = Color(0xFF999999)
private val ERROR_COLOR = Color(0xFFD7133A)

/**
 * Utility modifier function to draw a rounded border around a View
 */
@Suppress("MagicNumber")
private fun Modifier.drawBorder(
    strokeWidth: Dp,
    color: Color,
    edgeRadius: Dp = 4.dp
): Modifier {
    // drawBehind paints before the box content, so the digit text sits over the border; the rect
    // starts at the origin and uses the default size, which is the whole box.
    return this.drawBehind {
        drawRoundRect(
            color = color,
            topLeft = Offset(0f, 0f),
            cornerRadius = CornerRadius(edgeRadius.toPx(), edgeRadius.toPx()),
            style = Stroke(
                width = strokeWidth.toPx(),
                join = StrokeJoin.Round
            )
        )
    }
}
