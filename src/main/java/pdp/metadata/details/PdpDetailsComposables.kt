/*
 * Holds a composable lambda that draws the episodes icon at 16 by 18 dp with the theme's icon
 * tint. It has no content description, so accessibility services treat the icon as decorative.
 */
package pdp.metadata.details

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import g30.R

internal object PdpDetailsComposables {

    /**
     * Draws a fixed 16x18 dp icon; the string argument is not used.
     */
    internal val componentLambda: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_episodes),
            contentDescription = null,
            modifier = Modifier.size(width = 16.dp, height = 18.dp),
            tint = Theme.colors.content.iconTint
        )
    }
}
