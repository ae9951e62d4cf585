/*
 * Shows the force-update prompt as a StartupDialog with localised title, message and button
 * labels, and reports that it was shown.
 */
package com.galratec.feature.startup.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
internal fun ForceUpdateDialog(
    onShown: () -> Unit,
    onConfirmButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on Unit, so onShown fires once per entry into the composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { onShown() }
    StartupDialog(
        text = LabelStringIds.ForceUpdateMessage.formattedLabelComposable(),
        confirmButtonText = LabelStringIds.ForceUpdateButton.formattedLabelComposable(),
        onConfirmButtonClick = onConfirmButtonClick,
        modifier = modifier,
        title = LabelStringIds.ForceUpdateTitle.formattedLabelComposable(),
    )
}
