/*
 * Keeps two composable lambdas as fields of one object, so each is built once and the same
 * instance is handed to every caller. actionsLambda wraps bodyLambda, the XR spaces toggle, in an
 * orbiter.
 */
package app.browse.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.xr.compose.spatial.Orbiter
import androidx.xr.compose.spatial.OrbiterEdge
import androidx.xr.compose.spatial.OrbiterOffsetType
import com.galratec.xr.ToggleXrSpacesButton
import com.dortano.ui.core.compose.dp

object BrowseTopBarSingletons {
    private val bodyLambda = @Suppress("ktlint:standard:function-naming") @Composable {
        ToggleXrSpacesButton()
    }

    val actionsLambda = @Suppress("ktlint:standard:function-naming") @Composable {
        // The orbiter is not shown in inspection mode.
        if (!LocalInspectionMode.current) {
            // Places the orbiter on the top edge, end-aligned, offset 16 dp from its inner edge.
            Orbiter(
                OrbiterEdge.Top,
                dp(16),
                OrbiterOffsetType.InnerEdge,
                Alignment.End,
                content = bodyLambda,
            )
        }
    }
}
