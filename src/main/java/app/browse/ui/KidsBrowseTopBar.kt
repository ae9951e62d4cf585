/*
 * Builds the kids browse top bar on SubNav, with the app logo in the start slot and, in the end
 * slot, a row holding the Chromecast button and an XR spaces toggle. The connection state and
 * click callback pass straight through to ChromecastButton. The Coil feature flag decides which
 * image loader the logo uses.
 */
package app.browse.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.xr.compose.spatial.OrbiterEdge
import androidx.xr.compose.spatial.Orbiter
import androidx.xr.compose.spatial.OrbiterOffsetType
import chromecast.ConnectionState
import app.browse.topbar.ChromecastButton
import com.galratec.xr.ToggleXrSpacesButton
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.scaledDp
import app.features.FeatureFlag
import app.features.FeatureFlags
import navigation.components.SubNav
import ui.dimensions.adaptiveDimension

@Composable
fun KidsBrowseTopBar(
    appLogo: AppLogoUiModel?,
    chromecastButtonConnectionState: ConnectionState,
    onChromecastButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because the key is Unit, the empty pointer block is set up once and never restarted on
    // recomposition.
    SubNav(
        modifier = modifier
            // Registers a no-op pointer input handler.
            .pointerInput(Unit) {},
        startAction = {
            renderAppLogo(appLogo)
        },
        endAction = {
            // Chromecast button
            renderChromecastButton(
                connectionState = chromecastButtonConnectionState,
                onClick = onChromecastButtonClick,
            )
        },
    )
}

@Composable
private fun renderAppLogo(appLogo: AppLogoUiModel?) {
    // A fixed 32dp height with ContentScale.Fit keeps the logo's aspect ratio, and unbounded
    // wrapContentWidth lets it measure wider than the slot's maximum width.
    AppLogoImage(
        logo = appLogo,
        modifier = Modifier
            .wrapContentWidth(unbounded = true)
            .height(32.dp)
            .testTag("kids-app-logo")
            .padding(horizontal = adaptiveDimension(12.dp, 4.dp, 6.dp).size),
        contentScale = ContentScale.Fit,
        useCoil = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
    )
}

@Composable
private fun renderChromecastButton(
    connectionState: ConnectionState,
    onClick: () -> Unit,
) {
    // Keeps an 8dp gap between the Chromecast button and the orbiter content, with both centred
    // vertically.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChromecastButton(
            state = connectionState,
            onClick = onClick,
        )
        // Places the toggle in a spatial orbiter on the top edge, offset by scaledDp(16) from the
        // inner edge and aligned to the end.
        Orbiter(
            OrbiterEdge.Top,
            scaledDp(16),
            OrbiterOffsetType.InnerEdge,
            Alignment.End,
        ) {
            ToggleXrSpacesButton()
        }
    }
}
