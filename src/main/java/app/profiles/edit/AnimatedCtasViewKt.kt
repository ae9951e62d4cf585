/*
 * Shows the primary and secondary call-to-action buttons in a CtasContainer, wrapped in
 * AnimatedVisibilityExpand and driven by visible.
 */
package app.profiles.edit

import androidx.compose.runtime.Composable

@Composable
fun AnimatedCtasView(
    visible: Boolean,
    primaryButton: ButtonState,
    secondaryButton: ButtonState
) {
    AnimatedVisibilityExpand(
        visible = visible,
        content = {
            CtasContainer(
                firstCtaState = primaryButton,
                secondCtaState = secondaryButton
            )
        }
    )
}
