/*
 * Builds the Material 3 alert dialog used for each startup message, styled with the app theme's
 * font and colours. The caller supplies the title, message and confirm handler, and the button
 * label defaults to the positive-button label.
 */
package com.galratec.feature.startup.ui.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun StartupDialog(
    title: String,
    text: String,
    onConfirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    confirmButtonText: String = formattedLabelComposable(id = LabelStringIds.dialogPositiveButton),
) {
    // Back press and outside taps are both disabled, and onDismissRequest below is empty. The
    // confirm button is then the only user action, and the dialog closes only when the caller
    // stops composing it.
    val properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
    )

    AlertDialog(
        modifier = modifier,
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onConfirmButtonClick) {
                // The button text colour is set here explicitly, while title and message take
                // theirs from titleContentColor and textContentColor.
                Text(
                    color = Theme.colorScheme.text.primary,
                    text = confirmButtonText,
                    fontFamily = Theme.typography.font,
                )
            }
        },
        title = {
            Text(
                text = title,
                fontFamily = Theme.typography.font,
            )
        },
        text = {
            Text(
                text = text,
                fontFamily = Theme.typography.font,
            )
        },
        containerColor = Theme.colorScheme.elevation.alertDialogContainerColor,
        titleContentColor = Theme.colorScheme.text.primary,
        textContentColor = Theme.colorScheme.text.primary,
        properties = properties,
    )
}
