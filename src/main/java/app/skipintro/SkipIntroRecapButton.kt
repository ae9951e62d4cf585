/*
 * Renders one skip button from a MeldaTorButtonState. The type picks the intro or recap label. The
 * transparency flag picks between a dark secondary badge button and a primary badge button, and
 * the change between them crossfades over the state's duration. Both styles get the same text and
 * onClick, so only the look changes.
 */
package app.skipintro

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.skipintro.MeldaTorButtonState.MeldaTorType
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun SkipIntroRecapButton(
    state: MeldaTorButtonState,
    onClick: () -> Unit
) {
    // Both labels are resolved on every composition, whatever the type, so the remember keys below
    // can track changes to either one.
    val skipIntroLabel = formattedLabelComposable(LabelStringIds.skipIntro)
    val skipRecapLabel = formattedLabelComposable(LabelStringIds.skipRecap)

    // Keyed on the type and both labels, so a label change while the type stays the same
    // also updates the text.
    val text = remember(state.type, skipIntroLabel, skipRecapLabel) {
        when (state.type) {
            MeldaTorType.SkipIntro -> skipIntroLabel
            MeldaTorType.SkipRecap -> skipRecapLabel
        }
    }

    Crossfade(
        targetState = state.isTransparent,
        animationSpec = tween(
            durationMillis = state.animationTransitionDuration.inWholeMilliseconds.toInt()
        ),
        label = "SkipIntroRecap CrossFade Animation"
    ) { isTransparent ->
        if (isTransparent) {
            ButtonSecondaryDarkBadge(
                onClick = onClick,
                text = text,
                null
            )
        } else {
            ButtonPrimaryBadge(
                onClick = onClick,
                text = text,
                null
            )
        }
    }
}
