/*
 * Holds two composable lambdas for previews. One draws the switch icon from DrawableResourceIds,
 * tinted with the theme's icon color. The other is private and stacks SwitchElement in all four
 * combinations of checked and enabled. It places them in a padded column spaced 16dp apart.
 */
package app.profiles.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.c4_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.gf_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.Theme

import drawableres.DrawableResourceIds

@Instrumented
object SwitchElementComposables {
    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val switchIconPreview: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(DrawableResourceIds.switchIcon),
            contentDescription = null,
            modifier = c4_2.t(Modifier, gf_2.a.c()),
            tint = Theme.colorScheme.palette.icon,
        )
    }

    /**
     * Each entry's description names its checked and enabled values, so all four states can be
     * told apart side by side.
     */
    private val switchLayoutPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.k(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // onChange is a no-op here and checked is fixed, so tapping a switch never changes
            // what is shown.
            SwitchElement(
                checked = true,
                enabled = true,
                description = "Enabled and checked",
                onChange = {},
            )
            SwitchElement(
                checked = false,
                enabled = true,
                description = "Enabled and unchecked",
                onChange = {},
            )
            SwitchElement(
                checked = true,
                enabled = false,
                description = "Disabled and checked",
                onChange = {},
            )
            SwitchElement(
                checked = false,
                enabled = false,
                description = "Disabled and unchecked",
                onChange = {},
            )
        }
    }
}
