/*
 * Renders the My Stuff toggle as a secondary dark badge button. Its label and icon follow
 * myStuff.isAdded, and its enabled state follows myStuff.enabled. The click handler is forwarded
 * unchanged, and a test tag and conditional semantics are appended to the caller's modifier.
 */
package ui.binge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
fun MyStuffButton(
    onClick: () -> Unit,
    myStuff: BingeMyStuff,
    modifier: Modifier = Modifier,
) {
    val label = if (myStuff.isAdded) {
        LabelStringIds.myStuffAdded.formattedLabelComposable()
    } else {
        LabelStringIds.myStuffNotAdded.formattedLabelComposable()
    }
    // The description stays the same in both states; only the visible label changes.
    val description = LabelStringIds.myStuffButton.formattedLabelComposable()
    // The arguments are positional, so their order must match the parameter list of
    // ButtonSecondaryDarkBadge.
    ButtonSecondaryDarkBadge(
        onClick,
        description,
        label,
        modifier
            .testTag("binge-card-my-stuff-button")
            // The button role is only announced while the button can be used.
            .then(
                if (myStuff.enabled) {
                    Modifier.semantics { role = Role.Button }
                } else {
                    Modifier
                }
            ),
        myStuff.enabled,
        if (myStuff.isAdded) {
            // The icon choice mirrors the label choice above, since both are keyed on isAdded.
            DrawableResourceIds.myStuffAddedIcon
        } else {
            DrawableResourceIds.myStuffAddIcon
        },
    )
}
