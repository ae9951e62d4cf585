/*
 * Shows a Material 3 switch with top section padding, an accessibility label, a check icon in the
 * thumb while on, and fixed white-thumb colours. Toggles are only forwarded to onChange; the
 * switch shows whatever checked value the caller passes, so the caller must feed the new value
 * back for it to move.
 */
package app.profiles.edit

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.Theme

@Composable
fun SwitchElement(
    checked: Boolean,
    enabled: Boolean,
    description: String,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Switch(
        checked = checked,
        onCheckedChange = {
            onChange.invoke(it)
        },
        modifier = modifier
            .padding(top = sectionSpacing)
            .semantics {
                // Gives screen readers the caller's description as the label of the switch itself.
                contentDescription = description
            },
        thumbContent = if (checked) {
            {
                // The icon has no description of its own, because the switch's semantics already
                // carry the label.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null
                )
            }
        } else {
            // With no thumb content, the thumb is drawn empty while the switch is off.
            null
        },
        enabled = enabled,
        colors = SwitchDefaults.colors().copy(
            checkedThumbColor = Color.White,
            checkedTrackColor = Theme.colorScheme.accent.primary,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color(0xFF646669)
        )
    )
}
