/*
 * Draws the app logo at the start of a full-width top bar whose height comes from getTopNavHeight,
 * with top and start padding chosen through responsiveValue. The logo URL comes from the
 * KonamiState, a bundled drawable stands in when there is no URL, and a feature flag decides
 * whether AppLogoImage loads through Coil.
 */
package konami.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.konami.ui.KonamiState
import com.dortano.feature.applogo.ui.AppLogoDrawables
import com.dortano.ui.core.compose.elements.PreviewIcon
import com.dortano.ui.core.compose.featureflags.isEnabled
import navigation.components.getTopNavHeight
import responsive.responsiveValue

@Composable
fun KonamiTopBar(
    state: KonamiState,
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier,
) {
    // In inspection mode, such as Android Studio previews, the real logo is skipped and only
    // PreviewIcon is drawn, so previews need no state-backed image.
    if (LocalInspectionMode.current) {
        PreviewIcon()
    } else {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(getTopNavHeight())
                .padding(
                    top = responsiveValue(16.dp, 24.dp),
                    start = responsiveValue(16.dp, 32.dp),
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The width and height parameters size only the logo, not the bar. When state.appLogo
            // is null the url is null and fallbackResId supplies the image. The test tag lets UI
            // tests find the logo.
            AppLogoImage(
                logo = AppLogoUiModel(
                    url = state.appLogo?.url,
                    fallbackResId = AppLogoDrawables.appLogoDrawable,
                ),
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .testTag("app-logo"),
                useCoil = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
            )
        }
    }
}
