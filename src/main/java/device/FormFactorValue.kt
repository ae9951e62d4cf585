package device

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration

/*
 * The value for the device's form factor (in no file; written from its callers, user onboarding's
 * content): tv on a television, tablet where the smallest screen width is 600 dp or more, mobile
 * otherwise; a tv value left out is the tablet one.
 */
@Composable
@ReadOnlyComposable
fun <T> formFactorValue(mobile: T, tablet: T, tv: T = tablet): T {
    val configuration = LocalConfiguration.current
    return when {
        configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION -> tv
        configuration.smallestScreenWidthDp >= 600 -> tablet
        else -> mobile
    }
}
