/*
 * Shows a settings confirmation dialog on top of Material3 AlertDialog: a confirm button is always
 * shown, while the dismiss button, title and body appear only when their strings are non-null. The
 * buttons call the given callbacks, and because back press and outside taps do not close the
 * dialog, the caller must hide it from onConfirmEvent or onDismissEvent.
 */
package com.dortano.feature.settings.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.DialogProperties
import com.dortano.ui.design.Theme
import com.dortano.ui.design.clearAndSetText

@Composable
fun SettingsAlertDialog(
    confirmText: String,
    onConfirmEvent: () -> Unit,
    modifier: Modifier = Modifier,
    headline: String? = null,
    body: String? = null,
    dismissText: String? = null,
    onDismissEvent: () -> Unit = {},
) {
    AlertDialog(
        modifier = modifier,
        onDismissRequest = { onDismissEvent() },
        confirmButton = {
            TextButton(
                onClick = { onConfirmEvent() },
                modifier = Modifier
                    .testTag("dialog-confirm-button")
                    .clearAndSetText(confirmText, onConfirmEvent, null),
            ) {
                Text(
                    text = confirmText.uppercase(),
                    color = Color(0xFF008577),
                )
            }
        },
        dismissButton = dismissText?.let { dismissLabel ->
            {
                TextButton(
                    onClick = { onDismissEvent() },
                    modifier = Modifier
                        .testTag("dialog-dismiss-button")
                        .clearAndSetText(dismissLabel, onDismissEvent, null),
                ) {
                    Text(
                        text = dismissLabel.uppercase(),
                        color = Color(0xFF008577),
                    )
                }
            }
        },
        title = headline?.let { title ->
            {
                Text(
                    text = title,
                    color = Theme.colorScheme.elevation.headingTextDialogColor,
                    style = Theme.typography.title,
                )
            }
        },
        text = body?.let { bodyText ->
            {
                Text(
                    text = bodyText,
                    color = Theme.colorScheme.elevation.headingTextDialogColor,
                    style = Theme.typography.body,
                )
            }
        },
        containerColor = Theme.colorScheme.elevation.alertDialogContainerColor,
        titleContentColor = Theme.colorScheme.elevation.headingTextDialogColor,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )
    )
}
