/*
 * Builds single-line Compose text inputs on top of BasicTextField, with text state held by the
 * caller and every edit reported through onTextChange. AuthenticationTextField draws the outer
 * border and tracks focus, then hands inner drawing to a Material DecorationBox whose label comes
 * from authenticationPlaceholder. NormalTextField and PasswordTextField are thin wrappers around
 * it. PasswordTextField keeps a remembered visibility flag, PasswordIcon flips that flag through a
 * callback, and the flag chooses between masked and plain text.
 */
package auth.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.dortano.ui.core.compose.tone7
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

/**
 * The one interactionSource goes both to BasicTextField and to the decoration box, so the focus
 * state read here matches what the decoration box sees. The caller can pass its own source to
 * observe or drive focus from outside.
 */
@Composable
fun AuthenticationTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes placeholderRes: Int = labelRes,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    readOnly: Boolean = false,
    transparentBorder: Boolean = false,
    showLabel: Boolean = false
) {
    // A delegated state, so a focus change recomposes the field and lets the label switch its text
    // and style.
    val focused by interactionSource.collectIsFocusedAsState()

    // Always a 1dp stroke with 5dp rounded corners on a 48dp-high, full-width box.
    // transparentBorder keeps the same shape and size but hides the stroke.
    val border =
        Modifier
            .border(
                width = 1.dp,
                color = if (transparentBorder) {
                    Color.Transparent
                } else {
                    tone7
                },
                shape = RoundedCornerShape(size = 5.dp)
            )
            .height(48.dp)
            .fillMaxWidth()

    // The caller's modifier comes first, and the border, height and width are appended through
    // then. The decorationBox receives the inner text slot as field and wraps it with the label,
    // padding and trailing icon.
    BasicTextField(
        value = text,
        onValueChange = { onTextChange(it) },
        modifier = modifier.then(border),
        singleLine = true,
        readOnly = readOnly,
        interactionSource = interactionSource,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        textStyle = Theme.typography.body.copy(color = Theme.colorScheme.text.primary),
        decorationBox = { field ->
            authenticationInnerField(
                text = text,
                focused = focused,
                placeholderRes = placeholderRes,
                labelRes = labelRes,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                trailingIcon = trailingIcon,
                innerTextField = field,
                showLabel = showLabel
            )
        }
    )
}

/**
 * Wraps the inner text with Material decoration, with enabled fixed to true. Both indicator colors
 * are transparent, so the only visible outline is the border drawn by AuthenticationTextField. The
 * padding gives 8dp at the start and 4dp at the top, and zero on the other sides.
 */
@Composable
private fun authenticationInnerField(

    text: String,
    focused: Boolean,
    @StringRes placeholderRes: Int,
    @StringRes labelRes: Int,
    visualTransformation: VisualTransformation,
    interactionSource: MutableInteractionSource,
    trailingIcon: @Composable (() -> Unit)? = null,
    showLabel: Boolean = false,
    innerTextField: @Composable () -> Unit
) = TextFieldDefaults.DecorationBox(
    value = text,
    innerTextField = innerTextField,
    singleLine = true,
    enabled = true,
    contentPadding = PaddingValues(
        start = 8.dp,
        top = 4.dp
    ),
    visualTransformation = visualTransformation,
    interactionSource = interactionSource,
    trailingIcon = trailingIcon,
    // With showLabel set, the label is hidden once the field is focused or has text
    label = if (showLabel && (focused || text.isNotEmpty())) null else {
        { authenticationPlaceholder(text, placeholderRes, labelRes, focused = focused) }
    },
    colors = TextFieldDefaults.colors().copy(
        focusedContainerColor = Theme.colorScheme.screen.surface,
        unfocusedContainerColor = Theme.colorScheme.screen.surface,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        cursorColor = Theme.colorScheme.text.primary,
        focusedTextColor = Theme.colorScheme.text.primary,
        unfocusedTextColor = Theme.colorScheme.text.primary,
        focusedLabelColor = Theme.colorScheme.text.secondary,
        unfocusedLabelColor = Theme.colorScheme.text.secondary
    )
)

/**
 * Picks the label text and size from the same condition, focused or non-empty. If the condition
 * holds, placeholderRes is shown in the caption style. Otherwise labelRes is shown in the body
 * style. With the default placeholderRes equal to labelRes, only the style changes, for example
 * from body to caption once the user types one character.
 */
@Composable
private fun authenticationPlaceholder(
    text: String,
    @StringRes placeholderRes: Int,
    @StringRes labelRes: Int,
    focused: Boolean,
) {
    val labelResId = if (focused || text.isNotEmpty()) placeholderRes else labelRes
    val label = formattedLabelComposable(labelResId)
    val textStyle = if (focused || text.isNotEmpty()) {
        Theme.typography.caption

    } else {
        Theme.typography.body
    }
    Text(
        text = label,
        style = textStyle,
        color = Theme.colorScheme.text.secondary,
        maxLines = 1
    )
}

/**
 * Passes no visual transformation and no trailing icon, and keeps placeholderRes at its default of
 * labelRes, so the text shows unmasked and only the label style changes on focus.
 */
@Composable
fun NormalTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    readOnly: Boolean = false,
    transparentBorder: Boolean = false
) {
    AuthenticationTextField(
        modifier = modifier,
        text = text,
        onTextChange = onTextChange,
        labelRes = labelRes,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        readOnly = readOnly,
        transparentBorder = transparentBorder
    )
}

/**
 * Holds no state of its own. The icon and its content description both follow passwordShown, and a
 * click reports the wanted new value back to the owner.
 */
@Composable
fun PasswordIcon(
    passwordShown: Boolean,
    updateShown: (Boolean) -> Unit
) {
    val icon =
        if (passwordShown) DrawableResourceIds.passwordShownIcon
        else DrawableResourceIds.passwordHiddenIcon

    val contentDescription =
        if (passwordShown) formattedLabelComposable(LabelStringIds.passwordShownDescription)
        else formattedLabelComposable(LabelStringIds.passwordHiddenDescription)

    // Sends the negated value, so a hidden password (false) becomes updateShown(true). The icon
    // only changes after the owner updates passwordShown.
    IconButton(
        onClick = { updateShown(!passwordShown) }) {

        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription
        )
    }
}

/**
 * Adds show and hide behaviour on top of AuthenticationTextField and leaves border and label
 * handling to it.
 */
@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes placeholderRes: Int = labelRes,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    readOnly: Boolean = false
) {
    // Starts hidden. Because it uses remember, it resets to hidden whenever this composable leaves
    // the composition.
    var passwordShown by remember { mutableStateOf(false) }

    // copy keeps the caller's other keyboard options but always forces KeyboardType.Password. The
    // trailing icon lambda closes over passwordShown, so a click recomposes this function with the
    // new transformation.
    AuthenticationTextField(
        modifier = modifier,
        text = text,
        onTextChange = onTextChange,
        labelRes = labelRes,
        placeholderRes = placeholderRes,
        keyboardOptions = keyboardOptions.copy(keyboardType = KeyboardType.Password),
        keyboardActions = keyboardActions,
        visualTransformation = if (passwordShown) {
            // Shown means plain text with no masking.
            VisualTransformation.None
        } else {
            // Hidden means each character is drawn as a mask symbol. The text passed to
            // onTextChange is still the real input.
            PasswordVisualTransformation()
        },
        trailingIcon = {
            PasswordIcon(
                passwordShown = passwordShown,
                updateShown = { passwordShown = it })
        },
        readOnly = readOnly
    )
}
