package adaptive

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.dortano.ui.core.extensions.getDeviceInfo

/** [phone] on a phone, [tablet] on a tablet (as the device info reads the screen). */
@Composable
fun <T> phoneOrTablet(phone: T, tablet: T): T =
    if (LocalContext.current.getDeviceInfo().isTablet) tablet else phone

/** [portrait] unless the screen is in landscape, then [landscape]. */
@Composable
fun <T> portraitOrLandscape(portrait: T, landscape: T): T =
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) landscape else portrait
