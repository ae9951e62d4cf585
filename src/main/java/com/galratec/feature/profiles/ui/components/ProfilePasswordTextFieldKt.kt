package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.s1_2
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.loadLabel
import com.dortano.ui.labels.resolveLabel

import f0.r_2

import app.config2.DrawableResIds

import y1.x_2

/**
 * Wraps the editor's inner text field with label, icon and colours. Visibility arrives as a
 * lambda, so each read sees the flag as it is when this composable runs, and the flag changes only
 * through onVisibilityToggle.
 */
@Composable
private fun BasicSecureTextFieldDecorator(
    state: TextFieldState,
    innerTextField: @Composable () -> Unit,
    disabled: Boolean,
    onVisibilityToggle: () -> Unit,
    isPasswordVisible: () -> Boolean,
    isFocused: Boolean,
    visualTransformation: VisualTransformation,
    interactionSource: MutableInteractionSource,
) {
    // Description and icon are picked from the same flag, so a screen reader announces the state
    // the icon shows.
    val contentDescription =
        if (isPasswordVisible()) {
            loadLabel(
                LabelStringIds.passwordVisibleDescription,
            )
        } else {
            loadLabel(
                LabelStringIds.passwordHiddenDescription,
            )
        }
    val iconRes = if (isPasswordVisible()) {
        DrawableResIds.passwordVisibleIcon
    } else {
        DrawableResIds.passwordHiddenIcon
    }

    // Icon tint follows focus alone; the visibility flag does not affect it.
    val iconColor = if (isFocused) {
        Theme.colorScheme.content.accent
    } else {
        Theme.colorScheme.content.secondary
    }

    // DecorationBox uses value, singleLine, enabled, visualTransformation and interactionSource to
    // place the label and resolve state colours, so each must match what the inner field is really
    // doing.
    TextFieldDefaults.DecorationBox(
        // text field value
        value = state.text.toString(),
        label = {
            val labelText = if (!isFocused && state.text.isEmpty()) {
                loadLabel(LabelStringIds.passwordLabel)
            } else {
                loadLabel(LabelStringIds.passwordLabel)
            }
            val labelStyle = if (!isFocused && state.text.isEmpty()) {
                // The larger body style applies only while the label rests inside an empty,
                // unfocused field. For example, an unfocused field holding "abc" takes the caption
                // branch, as does every focused state.
                Theme.typography.body.copy(lineHeight = x_2.g(0))
            } else {
                Theme.typography.caption.copy(lineHeight = x_2.g(0))
            }
            Text(
                text = labelText,
                color = Theme.colorScheme.content.secondary,
                maxLines = 1,
                style = labelStyle,
            )
        },
        enabled = !disabled,
        innerTextField = innerTextField,
        singleLine = true,
        trailingIcon = {
            IconButton(
                onClick = { onVisibilityToggle() },
            ) {
                // Pressing this button flips the same flag as tapping the field itself, so either
                // gesture switches masking, icon and description together.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = resolveLabel(contentDescription),
                    tint = iconColor,
                )
            }
        },
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        contentPadding = PaddingValues(8.dp, 2.dp, 8.dp, 6.dp),
        colors = TextFieldDefaults.colors().copy(
            focusedTextColor = Theme.colorScheme.content.primary,
            unfocusedTextColor = Theme.colorScheme.content.primary,
            focusedContainerColor = s1_2.b.i(),
            unfocusedContainerColor = s1_2.b.i(),
            cursorColor = Theme.colorScheme.content.primary,
            focusedIndicatorColor = s1_2.b.i(),
            unfocusedIndicatorColor = s1_2.b.i(),
            focusedLabelColor = Theme.colorScheme.content.accent,
            unfocusedLabelColor = Theme.colorScheme.content.accent,
        ),
    )
}

/**
 * The caller supplies the TextFieldState that holds the typed characters. A true disabled maps to
 * readOnly on the editor and to enabled = false on the decoration.
 */
@Composable
fun ProfilePasswordTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    disabled: Boolean = false,
) {
    // Starts hidden; remember keeps the flag across recompositions, but it resets to hidden when
    // the composable leaves composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Updates only from focus interactions emitted on interactionSource, which is why that same
    // source is passed to the field and to its decoration below.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Background color follows the focus state.
    val backgroundColor = if (isFocused) {
        s1_2.b.k()
    } else {
        Theme.colorScheme.background.field
    }
    val obfuscationMode = if (isPasswordVisible) {
        r_2.a.c()
    } else {
        r_2.a.b()
    }

    // The caller's modifier comes first in the chain, so width, the fixed 42dp height, background
    // and tap handling are applied after it. The decoration's 2dp top and 6dp bottom padding leave
    // 34dp for label and text.
    BasicSecureTextField(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(5.dp),
            )
            // Tapping the field toggles password visibility.
            .clickable(
                onClick = {
                    isPasswordVisible = !isPasswordVisible
                },
            ),
        state = state,
        readOnly = disabled,
        textStyle = Theme.typography.body.copy(
            color = Theme.colorScheme.content.primary,
        ),
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource,
        decorator = object : TextFieldDecorator {
            // BasicSecureTextField calls this with its inner editor. The object is rebuilt on each
            // recomposition of the parent, capturing the current isFocused value.
            @Composable
            override fun Decoration(innerTextField: @Composable () -> Unit) {
                BasicSecureTextFieldDecorator(
                    state = state,
                    innerTextField = innerTextField,
                    disabled = disabled,
                    onVisibilityToggle = { isPasswordVisible = isPasswordVisible.not() },
                    isPasswordVisible = { isPasswordVisible },
                    isFocused = isFocused,
                    visualTransformation = if (isPasswordVisible) {
                        // None shows characters as typed, while PasswordVisualTransformation masks
                        // each one. The result goes only to DecorationBox, which uses it when
                        // laying out the label.
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                    interactionSource = interactionSource,
                )
            }
        },
        textObfuscationMode = obfuscationMode,
    )
}
