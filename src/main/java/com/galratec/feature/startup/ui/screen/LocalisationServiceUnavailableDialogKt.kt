/*
 * Shows the shared startup dialog with the localisation-unavailable title and message labels,
 * passing the confirm callback and modifier straight through, while the button keeps
 * StartupDialog's default positive label.
 */
package com.galratec.feature.startup.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun LocalisationServiceUnavailableDialog(
    onConfirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    StartupDialog(
        title = formattedLabelComposable(id = LabelStringIds.localisationServiceUnavailableTitle),
        text = formattedLabelComposable(id = LabelStringIds.localisationServiceUnavailableMessage),
        onConfirmButtonClick = onConfirmButtonClick,
        modifier = modifier,
    )
}
