package auth.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.g_2
import androidx.compose.foundation.interaction.m_2
import androidx.compose.foundation.interaction.n_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.k
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.o4_2
import androidx.compose.foundation.text.p4_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.e8_2
import androidx.compose.material3.sg_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.s1_2
import androidx.compose.ui.text.input.a0_2
import androidx.compose.ui.text.input.e1_2
import androidx.compose.ui.text.input.k0_2

import app.labels.IsDeeplinkInternal

import b0.i_2

import com.dortano.ui.core.compose.tone7
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import k1.painterResource

import y1.dp

@Composable
fun AuthenticationTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes placeholderRes: Int = labelRes,
    keyboardOptions: p4_2 = p4_2.g.a(),
    keyboardActions: o4_2 = o4_2.g.a(),
    visualTransformation: e1_2 = e1_2.a.c(),
    trailingIcon: @Composable (() -> Unit)? = null,
    interactionSource: n_2 = remember { m_2.a() },
    readOnly: Boolean = false,
    transparentBorder: Boolean = false,
    showLabel: Boolean = false
) {
    // The same interactionSource goes to BasicTextField and to the decoration box, so focused
    // reflects this field's own interactions. Passing a different source to either would make them
    // disagree.
    val focused by g_2.a(interactionSource)

    // The border is appended with then after the caller's modifier, so the caller's modifiers come
    // first in the chain.
    val border =
        Modifier
            .border(
                width = 1.dp,
                color = if (transparentBorder) {
                    s1_2.b.i()
                } else {
                    tone7
                },
                shape = i_2.c(size = 5.dp)
            )
            .k(48.dp)
            .h()

    // The field is controlled: it shows only the text passed in. If onTextChange does not feed the
    // new value back as text, typing has no visible effect.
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
        textStyle = Theme.typography.body().copy(color = Theme.colorScheme.text().primary()),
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
 * When showLabel is false, the label slot always holds the placeholder composable. When it is
 * true, the label slot is emptied once the field is focused or has text.
 */
@Composable
private fun authenticationInnerField(

    text: String,
    focused: Boolean,
    @StringRes placeholderRes: Int,
    @StringRes labelRes: Int,
    visualTransformation: e1_2,
    interactionSource: n_2,
    trailingIcon: @Composable (() -> Unit)? = null,
    showLabel: Boolean = false,
    innerTextField: @Composable () -> Unit
) = sg_2.a.e(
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
    colors = sg_2.a.g().copy(
        focusedContainerColor = Theme.colorScheme.background().surface(),
        unfocusedContainerColor = Theme.colorScheme.background().surface(),
        focusedIndicatorColor = s1_2.b.i(),
        unfocusedIndicatorColor = s1_2.b.i(),
        cursorColor = Theme.colorScheme.text().primary(),
        focusedTextColor = Theme.colorScheme.text().primary(),
        unfocusedTextColor = Theme.colorScheme.text().primary(),
        focusedLabelColor = Theme.colorScheme.text().secondary(),
        unfocusedLabelColor = Theme.colorScheme.text().secondary()
    )
)

@Composable
private fun authenticationPlaceholder(
    text: String,
    @StringRes placeholderRes: Int,
    @StringRes labelRes: Int,
    focused: Boolean,
) {
    // Focused or non-empty shows placeholderRes in caption style. Empty and unfocused shows
    // labelRes in body style. With the default placeholderRes equal to labelRes, only the text
    // size changes.
    val labelResId = if (focused || text.isNotEmpty()) placeholderRes else labelRes
    val label = formattedLabelComposable(labelResId)
    val textStyle = if (focused || text.isNotEmpty()) {
        Theme.typography.caption()

    } else {
        Theme.typography.body()
    }
    Text(
        text = label,
        style = textStyle,
        color = Theme.colorScheme.text().secondary(),
        maxLines = 1
    )
}

/**
 * This passes no placeholderRes, visual transformation, trailing icon or showLabel, so the
 * defaults of AuthenticationTextField apply to all of them.
 */
@Composable
fun NormalTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    keyboardOptions: p4_2 = p4_2.g.a(),
    keyboardActions: o4_2 = o4_2.g.a(),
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
 * This holds no state. A click reports the negated value, and the icon changes only if the caller
 * stores that value and passes it back as passwordShown.
 */
@Composable
fun PasswordIcon(
    passwordShown: Boolean,
    updateShown: (Boolean) -> Unit
) {
    val icon =
        if (passwordShown) IsDeeplinkInternal.passwordShownIcon
        else IsDeeplinkInternal.passwordHiddenIcon

    val contentDescription =
        if (passwordShown) formattedLabelComposable(LabelStringIds.passwordShownDescription)
        else formattedLabelComposable(LabelStringIds.passwordHiddenDescription)

    e8_2.e(
        onClick = { updateShown(!passwordShown) }) {

        Icon(
            painter = painterResource(id = icon),
            contentDescription = contentDescription
        )
    }
}

@Composable
fun PasswordTextField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes placeholderRes: Int = labelRes,
    keyboardOptions: p4_2 = p4_2.g.a(),
    keyboardActions: o4_2 = o4_2.g.a(),
    readOnly: Boolean = false
) {
    // A plain remember, so the value starts as false whenever this enters composition.
    var passwordShown by remember { mutableStateOf(false) }

    // keyboardType is always replaced here, while the caller's other keyboard options are kept.
    AuthenticationTextField(
        modifier = modifier,
        text = text,
        onTextChange = onTextChange,
        labelRes = labelRes,
        placeholderRes = placeholderRes,
        keyboardOptions = keyboardOptions.copy(keyboardType = a0_2.b.f()),
        keyboardActions = keyboardActions,
        visualTransformation = if (passwordShown) {
            // The shown state uses the same transformation as the AuthenticationTextField default.
            e1_2.a.c()
        } else {
            k0_2()
        },
        trailingIcon = {
            PasswordIcon(
                passwordShown = passwordShown,
                updateShown = { passwordShown = it })
        },
        readOnly = readOnly
    )
}
