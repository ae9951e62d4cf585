/*
 * Renders a card where the user types a password, then confirms or cancels. One remembered text
 * state holds the input. The password section and the action buttons both read that state through
 * lambdas, so neither owns it. The window width class picks between a stacked button layout and a
 * side-by-side one, and both call the same three callbacks.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.valueByWidth
import responsive.windowWidthClass
import windowsize.WindowWidthClass

@Composable
fun AccountPasswordContainer(
    onCancelClick: () -> Unit,
    onConfirmClick: (String) -> Unit,
    onForgotPasswordClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Held here, above both children, so the typed text survives recomposition and the field and
    // the buttons see the same value.
    val passwordState = rememberTextFieldState()

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.colorScheme.background.surface.copy(alpha = 0.2f)
        )
    ) {
        // The width fraction and padding come from valueByWidth, so the column narrows and its
        // padding grows as the window changes.
        Column(
            modifier = Modifier
                .fillMaxWidth(valueByWidth(1f, 1f, 0.45f))
                .padding(valueByWidth(16.dp, 42.dp)),
            verticalArrangement = Arrangement.spacedBy(36.dp)
        ) {
            // The state is passed as a lambda, so the child reads it only when it needs the value.
            PasswordComponents(
                passwordState = { passwordState },
                onForgotPasswordClick = onForgotPasswordClick
            )

            // The text is read only when the button is clicked, so onConfirmClick gets the latest
            // input as a String. The button is enabled only for non-empty text: "" has length 0,
            // which gives false, and "a" has length 1, which gives true.
            CtaContainer(
                onConfirmClick = { onConfirmClick(passwordState.text.toString()) },
                onCancelClick = onCancelClick,
                isConfirmEnabled = { passwordState.text.length > 0 }
            )
        }
    }
}

@Composable
private fun PasswordComponents(
    passwordState: () -> TextFieldState,
    onForgotPasswordClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(
            text = formattedLabelComposable(LabelStringIds.passwordFieldTitle),
            color = Theme.colorScheme.text.secondary,
            style = valueByWidth(
                Theme.typography.caption.copy(letterSpacing = 1.sp),
                Theme.typography.caption.copy(letterSpacing = 1.sp).copy(fontSize = 13.sp)
            )
        )
        // The Password keyboard type asks for a password-style keyboard, and the test tag lets UI
        // tests find this field.
        ProfilePasswordTextField(
            passwordState(),
            Modifier.testTag("account-password-text-field"),
            KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        // This whole label is the tap target for forgot password and does nothing else.
        Text(
            text = formattedLabelComposable(LabelStringIds.forgotPassword),
            modifier = Modifier.clickable { onForgotPasswordClick() },
            color = Theme.colorScheme.text.primary,
            style = Theme.typography.labelLarge
        )
    }
}

@Composable
private fun CtaContainer(
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
    isConfirmEnabled: () -> Boolean
) {
    // Compact windows get full-width buttons in a column, with confirm on top. Every other width
    // class gets a row with cancel first.
    if (windowWidthClass() == WindowWidthClass.Compact) {
        CtaContainerCompact(
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick,
            isConfirmEnabled = isConfirmEnabled
        )
    } else {
        CtaContainerMedium(
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick,
            isConfirmEnabled = isConfirmEnabled
        )
    }
}

@Composable
private fun CtaContainerMedium(
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
    isConfirmEnabled: () -> Boolean
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        ButtonSecondaryDark(
            onClick = onCancelClick,
            text = formattedLabelComposable(LabelStringIds.cancel),
            null,
            null
        )

        // isConfirmEnabled() reads the text state during composition, so the button recomposes and
        // switches enabled state as the user types. Both layouts use the same "confirm-button"
        // tag, so tests find it in either layout.
        ButtonPrimary(
            onClick = { onConfirmClick() },
            text = formattedLabelComposable(LabelStringIds.confirm),
            null,
            null,
            modifier = Modifier.testTag("confirm-button"),
            enabled = isConfirmEnabled()
        )
    }
}

@Composable
private fun CtaContainerCompact(
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
    isConfirmEnabled: () -> Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        ButtonPrimary(
            onClick = { onConfirmClick() },
            text = formattedLabelComposable(LabelStringIds.confirm),
            null,
            null,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("confirm-button"),
            enabled = isConfirmEnabled()
        )

        // Here enabled is set to true explicitly, so cancel can always be tapped, even when the
        // field is empty.
        ButtonSecondaryDark(
            onClick = onCancelClick,
            text = formattedLabelComposable(LabelStringIds.cancel),
            null,
            null,
            modifier = Modifier.fillMaxWidth(),
            enabled = true
        )
    }
}
