/*
 * A full-screen, invisible tap target that closes the sheet. A tap animates the given anchored
 * drag state to its closed anchor, using a coroutine scope tied to this composition. The tap shows
 * no ripple and the overlay is removed from accessibility.
 */
package com.galratec.feature.dorvenia.ui.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorState
import kotlinx.coroutines.launch

@Composable
fun ClickableOverlay(pdpDrawableState: AnchorDraggableState) {
    val coroutineScope = rememberCoroutineScope()

    // Remembered so the same interaction source is kept across recompositions rather than rebuilt
    // each time.
    val interactionSource = androidx.compose.runtime.remember {
        MutableInteractionSource()
    }

    Box(
        modifier = Modifier
            // Hides the overlay from accessibility services.
            .clearAndSetSemantics { }
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // The click callback is not a coroutine, so the animation is launched in the
                // remembered scope. That scope is cancelled when the overlay leaves composition.
                coroutineScope.launch {
                    pdpDrawableState.animateTo(
                        anchor = AnchorState.Closed(),
                    )
                }
            },
    )
}
