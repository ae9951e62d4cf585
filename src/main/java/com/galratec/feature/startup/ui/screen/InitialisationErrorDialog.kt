/*
 * Shows the startup-failure message in a StartupDialog with an exit button, leaving the confirm
 * action to the caller.
 */
package com.galratec.feature.startup.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun InitialisationErrorDialog(
    onConfirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike the force-update dialog, this one reports no shown event; its only callback is the
    // confirm click.
    StartupDialog(
        title = "",
        text = LabelStringIds.startupFailedMessage.formattedLabelComposable(),
        confirmButtonText = LabelStringIds.exitButton.formattedLabelComposable(),
        onConfirmButtonClick = onConfirmButtonClick,
        modifier = modifier,
    )
}
