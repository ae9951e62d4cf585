/*
 * Shows a restart icon inside an icon button that calls onClick when pressed. The icon is tinted
 * with the given color, which is white by default.
 */
package app.player.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.player.ui.R

@Composable
internal fun RestartButton(
    onClick: () -> Unit,
    color: Color = Color.White
) {
    val testID = "restart_button"

    // The test tag sits on the IconButton rather than the Icon, so tests that find this node act
    // on the clickable area.
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag(testID)
    ) {
        // The content description gives accessibility services a label for this icon-only button.
        Icon(
            painter = painterResource(R.drawable.ic_restart),
            contentDescription = "Restart",
            modifier = Modifier.width(48.dp).height(48.dp),
            tint = color
        )
    }
}
