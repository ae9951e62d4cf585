/*
 * Draws a small ad marker for a cast session: a 12dp accent-colored dot followed by a text label,
 * or nothing at all when the disclaimer data is null. With showLabelKey false the generic ad label
 * is shown; with it true the row appears only when the data is enabled, and its text comes from
 * the data's labelKey.
 */
package app.chromecast.ads

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dortano.player.model.ad.AdDisclaimerData
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable

@Composable
fun ChromecastAdTag(data: AdDisclaimerData?, showLabelKey: Boolean, modifier: Modifier = Modifier) {
    data?.run {
        // With showLabelKey false, isEnabled is ignored. With showLabelKey true and isEnabled
        // false, nothing is drawn.
        if (!showLabelKey || isEnabled) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Clipping to a circle before the background is applied makes the fill round.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(Theme.colorScheme.accent.primary),
                )
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 8.dp),
                    text = if (!showLabelKey) formattedLabelComposable(LabelStringIds.adLabel) else labelByKeyComposable(labelKey),
                    style = Theme.typography.label,
                )
            }
        }
    }
}
