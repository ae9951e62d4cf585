/*
 * Holds the top bar's composable lambdas as single shared instances. The plain lambda renders the
 * XR spaces toggle button, and the spatial lambda passes that same lambda to p_2.m along with 16
 * dp.
 */
package browse.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.z1_2
import androidx.xr.compose.spatial.a_2
import androidx.xr.compose.spatial.p_2
import androidx.xr.compose.spatial.r_2
import com.galratec.xr.ToggleXrSpacesButton
import com.dortano.ui.core.compose.dp

internal object TopBarComposableSingletons {

    /**
     * Private: it is reached only as the content argument inside spatialTopBarContent.
     */
    private val plainTopBarContent: @Composable () -> Unit = {
        ToggleXrSpacesButton()
    }

    // The spatial container is only shown while the boolean composition local is false.
    val spatialTopBarContent: @Composable () -> Unit = {
        if (!z1_2.a().current) {
            // When the local is true, nothing is emitted here, so the toggle button does not
            // appear.
            p_2.m(
                a_2.d(),
                dp(16),
                r_2.a(),
                e_2.j(),
                content = plainTopBarContent,
            )
        }
    }
}
