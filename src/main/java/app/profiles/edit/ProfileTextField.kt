/*
 * Draws an editable line bound to a TextFieldState that the caller owns. Typing writes into that
 * state, after the optional transformation if one is given. The decorator reads the same state's
 * text on each pass to decide whether the hint appears under the cursor.
 */
package app.profiles.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Single-line profile field over [textFieldValue], drawn like [Dropdown]'s collapsed field: the
 * card colour in a rounded box. [hintText] shows while the field is empty, and [validator] filters
 * every edit before it reaches the state.
 */
@Composable
fun ProfileTextField(
    textFieldValue: TextFieldState,
    hintText: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    interactionSource: MutableInteractionSource? = null,
    validator: InputTransformation? = null,
) {
    // The caller's modifier comes first in the chain, so any padding it adds lies outside the card
    // background and outside the fixed 42dp height. A null validator leaves edits unfiltered. The
    // cursor brush uses the same primary colour as the text.
    BasicTextField(
        state = textFieldValue,
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(Theme.colorScheme.background.card, RoundedCornerShape(DROP_DOWN_RADIUS.dp)),
        inputTransformation = validator,
        textStyle = Theme.typography.bodyM.copy(color = Theme.colorScheme.text.primary),
        keyboardOptions = keyboardOptions,
        lineLimits = TextFieldLineLimits.SingleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(Theme.colorScheme.text.primary),
        decorator = { innerTextField ->
            Box(
                modifier = Modifier.padding(horizontal = 8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Reading the state's text here makes the hint follow each edit: deleting the last
                // character brings it back. Only zero-length text counts as empty, so a single
                // space already hides the hint.
                if (textFieldValue.text.isEmpty()) {
                    Text(
                        text = hintText,
                        color = Theme.colorScheme.text.secondary,
                        style = Theme.typography.bodyM,
                    )
                }
                // This is drawn after the hint, so the editable text and cursor sit on top of it
                // at the same start position. Both use the bodyM style, so the hint lines up with
                // typed text.
                innerTextField()
            }
        },
    )
}
