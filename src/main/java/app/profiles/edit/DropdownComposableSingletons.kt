/*
 * Holds one shared composable lambda that draws the caret-up drawable as an Icon tinted with the
 * theme's icon colour.
 */
package app.profiles.edit

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import icons.R

object DropdownComposableSingletons {
    // Caret icon shown by the dropdown
    val caretIcon: @Composable (() -> Unit) = @Composable {
        val icon = painterResource(
            id = R.drawable.ic_caret_up,
        )
        // The tint is read from the theme when the lambda runs, so it follows the active colour
        // scheme.
        Icon(
            painter = icon,
            contentDescription = "",
            tint = Theme.getColorScheme().content.icon,
        )
    }
}
