/*
 * Draws an icon from the obdaNix drawable. It uses the localized subtitles label as its content
 * description and a fixed test tag for UI tests. The caller can set the tint, background and size.
 */
package obdanix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

@Composable
fun ObdaNix(modifier: Modifier = Modifier, enabled: Boolean = true, color: Color = Theme.colorScheme.content.primary,
                 background: Color = Color.Transparent, size: Dp = Dp(0f)) {
    // When enabled is false, the caller's color is ignored and the theme's disabled icon color is
    // used instead.
    val clr = if (enabled) color else Theme.colorScheme.icon.disabled
    Icon(
        painter = painterResource(DrawableResourceIds.obdaNix),
        contentDescription = formattedLabelComposable(LabelStringIds.subtitles),
        modifier = modifier.background(background).size(size).testTag("subtitle_icon"),
        tint = clr
    )
}
