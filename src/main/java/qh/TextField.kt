/*
 * Draws a single-line labelled text input whose look follows focus. BasicTextField edits the
 * caller's TextFieldState, and its decorator wraps the inner field in Material3's DecorationBox,
 * which places the label and applies the padding. One interaction source is shared by both, and
 * its focus state picks the text color, the background color and the label style, while any
 * entered text also keeps the label small.
 */
package qh

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme

/**
 * The default interaction source is remembered so it survives recomposition, and a null
 * inputTransformation leaves typed text unchanged.
 */
@Composable
fun TextField(
  state: TextFieldState,
  label: String,
  modifier: Modifier = Modifier,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  inputTransformation: InputTransformation? = null,
) {

  // Reading value inside composition makes the field recompose whenever focus is gained or lost.
  val isFocused = interactionSource.collectIsFocusedAsState()

  // Focused text uses the content color, and unfocused text uses unfocusedContent.
  val textColor =
    if (isFocused.value) Theme.colorScheme.primary.content
    else Theme.colorScheme.primary.unfocusedContent

  // Handed to DecorationBox as contentPadding in place of its default insets.
  val paddings = PaddingValues(
    start = 8.dp,
    top = 2.dp,
    end = 8.dp,
    bottom = 6.dp
  )

  // Top padding comes before height in the modifier chain, so the 12.dp gap lies outside the 42.dp
  // rounded background. On each run the decorator reads the text into a string, rebuilds the
  // colors and the label, and calls DecorationBox as single-line with no visual transformation.
  // The label turns small when the field is focused or the text is not empty, for example after
  // one typed character.
  BasicTextField(
    state = state,
    modifier = modifier
      .padding(top = 12.dp)
      .height(42.dp)
      .background(
        color =
        if (isFocused.value) Color.k()
        else Theme.colorScheme.neutral.default,
        shape = RoundedCornerShape(5.dp)
      )
      .fillMaxWidth(),
    textStyle = Theme.typography.body.medium
      .copy(color = textColor),
    keyboardOptions = keyboardOptions,
    interactionSource = interactionSource,
    inputTransformation = inputTransformation,
    decorator = { innerTextField ->

      val text = state.text.toString()

      val colors = TextFieldDefaults.colors().copy(
        focusedContainerColor = Color.k(),
        unfocusedContainerColor = Color.i(),
        cursorColor = Theme.colorScheme.primary.content,
        focusedIndicatorColor = Color.i(),
        unfocusedIndicatorColor = Color.i(),
      )

      // Label uses the smaller style once the field is focused or holds text
      val decorationBox: @Composable () -> Unit = {

        Text(
          text = label,
          style =
          if (isFocused.value || text.isNotEmpty())
            Theme.typography.body.small.copy(lineHeight = 0.sp)
          else
            Theme.typography.body.medium.copy(lineHeight = 0.sp),
          color = Theme.colorScheme.primary.disabledContent,
          maxLines = 1
        )
      }

      TextFieldDefaults.DecorationBox(
        value = text,
        visualTransformation = VisualTransformation.None,
        enabled = true,
        singleLine = true,
        colors = colors,
        innerTextField = innerTextField,
        interactionSource = interactionSource,
        label = decorationBox,
        contentPadding = paddings
      )
    },
  )
}
