/*
 * Shows an alert dialog whose title is filled in with the current ZIP code from RsnZipCodeState.
 * Each button press goes back to the caller as a RsnZipCodeUiEvent. The dialog keeps no visibility
 * state of its own. It stays on screen until the caller reacts to one of the two events and stops
 * composing it.
 */
package com.dortano.feature.rsn.ui.zipcode.compose.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeState
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeUiEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun NoRSNFoundDialog(
    state: RsnZipCodeState,
    onEvent: (RsnZipCodeUiEvent) -> Unit,
) {
    // The confirm button sends OnPopupBackZipClicked, and the dismiss slot sends
    // OnPopupChangeZipClicked.
    AlertDialog(
        onDismissRequest = ::doNothing,
        confirmButton = {
            TextButton(
                onClick = { onEvent(RsnZipCodeUiEvent.OnPopupBackZipClicked) },
            ) {
                // Button text is set to black rather than taking the button's default content
                // colour.
                Text(
                    text = formattedLabelComposable(LabelStringIds.notFoundDialogConfirm),
                    color = Color.Black,
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = { onEvent(RsnZipCodeUiEvent.OnPopupChangeZipClicked) },
            ) {
                Text(
                    text = formattedLabelComposable(LabelStringIds.notFoundDialogDismiss),
                    color = Color.Black,
                )
            }
        },
        title = {
            Text(
                text = formattedLabelComposable(
                    LabelStringIds.notFoundDialogTitle,
                    "zipCode" to state.zipCodeValue,
                ),
            )
        },
        text = {
            Text(text = formattedLabelComposable(LabelStringIds.notFoundDialogText))
        },
    )
}

/**
 * Used as onDismissRequest, so taps outside the dialog and back presses leave it open, and only
 * the two buttons end it.
 */
private fun doNothing() {
    // Dismiss requests are ignored
}
