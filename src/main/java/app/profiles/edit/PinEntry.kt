/*
 * Draws a four-digit masked PIN input: a BasicTextField whose decoration box shows four boxes
 * instead of the typed text. Each edit goes through onPinTextChanged, which drops it unless the
 * text is at most four digits, then passes it to onTextChange. The caller owns pin and must pass
 * the new text back in for the boxes to change. Focus changes set isPressed, which CharView uses
 * to light the current box, while hasError turns every border to the error color.
 */
package app.profiles.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme

@Composable
fun PinEntry(
    pin: String,
    hasError: Boolean,
    onTextChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    rowModifier: Modifier = Modifier,
    onFocusChanged: () -> Unit = {},
    focusRequester: FocusRequester = FocusRequester(),
) {
    // Zero or more digits, so deleting back to an empty field is still accepted.
    val digitsOnlyRegex = Regex("^\\d*$")
    // Tracks focus rather than touch, and is remembered across recompositions so the highlight
    // survives redraws.
    var isPressed by remember { mutableStateOf(false) }
    fun onPinTextChanged(fieldValue: TextFieldValue) {
        // For example, "12a" fails the regex and "12345" fails the length check; both are dropped,
        // so pin stays unchanged.
        if (fieldValue.text.length <= 4 && digitsOnlyRegex.matches(fieldValue.text)) {
            onTextChange(TextFieldValue(fieldValue.text))
        }
    }
    Column(
        modifier.padding(top = 8.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rebuilt from pin on every composition with the cursor at the end, so the caret cannot
        // sit inside the PIN.
        BasicTextField(
            value = TextFieldValue(pin, TextRange(pin.length)),
            onValueChange = {
                onPinTextChanged(it)
            },
            modifier = rowModifier
                .testTag("restrict-profile-creation-pin-entry")
                .focusRequester(focusRequester)
                .onFocusChanged {
                // The onFocusChanged callback runs only when focus is gained, never when it is
                // lost.
                if (it.isFocused) {
                    isPressed = true
                    onFocusChanged()
                } else {
                    isPressed = false
                }
                },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Next
            ),
            decorationBox = {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    val charSpacing = 12.dp
                    // A spacer follows every box, including the last, leaving a trailing 12dp gap.
                    for (index in (0 until 4)) {
                        CharView(index, pin, isPressed, hasError)
                        Spacer(modifier = Modifier.width(charSpacing))
                    }
                }
            },
        )
    }
}

@Composable
private fun CharView(
    index: Int,
    pin: String,
    isFocused: Boolean,
    hasError: Boolean = false,
) {
    val isPinComplete = pin.length == 4
    // The box being typed into; once the pin is complete, the last box.
    val isCurrentEntry = pin.length == index + (if (isPinComplete) 1 else 0)
    // With pin "12", boxes 0 and 1 show a dot, box 2 is the current entry and box 3 is empty.
    val maskedValue = if (index >= pin.length) "" else "•"
    // The first match wins, so an error outranks focus, and the white focus border outranks the
    // filled outline.
    val charViewColor: Color = when {
        hasError -> Theme.colorScheme.core.error
        isCurrentEntry && isFocused -> Color.White
        maskedValue.isNotEmpty() -> Theme.colorScheme.palette.outline
        else -> Color.Gray
    }
    val shape = RoundedCornerShape(8.dp)
    Text(
        text = maskedValue,
        modifier = Modifier.width(48.dp)
            .border(1.dp, charViewColor, shape)
            .background(Theme.colorScheme.background.card, shape)
            .padding(horizontal = 2.dp, vertical = 16.dp),
        color = Theme.colorScheme.palette.onBackground,
        textAlign = TextAlign.Center,
        style = Theme.typography.headingS,
    )
}
