/*
 * Adds a tap target that clears the current focus, with no ripple or other visual feedback.
 */
package app.labels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager

/**
 * The caller owns interactionSource and can share it elsewhere. Taps handled here go to the
 * clickable and do not reach elements beneath it.
 */
fun Modifier.clearFocusOnTap(focusManager: FocusManager, interactionSource: MutableInteractionSource): Modifier =
    then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { focusManager.clearFocus() },
        ),
    )
