/*
 * Draws a full-width divider in the theme's outline-variant colour, inset 2dp at each side, with
 * 10dp of empty space above and below.
 */
package app.playback.mediatracks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun DividerSpacer() {
    // The three pieces are emitted as siblings with no wrapper, so they only stack vertically when
    // called inside a Column-like parent.
    Spacer(
        modifier = Modifier.height(10.dp),
    )

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp),
        color = Theme.colorScheme.screen.outlineVariant,
    )

    Spacer(
        modifier = Modifier.height(10.dp),
    )
}
