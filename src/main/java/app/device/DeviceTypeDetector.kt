/*
 * Classifies the running device as TV, Chrome OS, car mode, tablet or phone. It combines
 * UiModeManager state, PackageManager feature and package lookups, a reflected system property and
 * the screen configuration. Each probe sits behind its own lazy delegate, so its value is computed
 * once per instance and later changes, such as leaving car mode, are not seen. deviceType walks
 * the checks in a fixed order and stops at the first match, so later probes may never run. The TV
 * probe also records an analytics event naming the method that matched.
 */
package app.device

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.appinfo.DeviceInfo.DeviceType
import com.dortano.analytics.usertracking.AnalyticsTracker

/**
 * Derives the current [DeviceType] from system UI mode, device features, and Configuration;
 * detection is lazy and cached.
 * TV: [UiModeManager.getCurrentModeType] ou `ro.platform.has.tvuimode` via reflexão; envia
 * [com.dortano.analytics.usertracking.AnalyticsTracker.recordEvent] com o `method` (uiModeManager
 * ou reflection) quando o modo TV é aceite.
 * CarMode: automotive or Android Auto host app installed in DeskMode or DeskMode; ChromeOS:
 * `org.chromium.arc.device_management`;
 * DeskMode: `currentModeType == Configuration.UI_MODE_TYPE_CAR`.
 */
internal class DeviceTypeDetector(
    private val context: Context,
    private val userTracking: AnalyticsTracker,
) {
    /**
     * Forcing this may record the TvDetection event, so the event fires at most once per instance.
     */
    private val tvDetected by lazy { detectTv() }

    private val tvProperty by lazy { detectTvProperty() }

    private val chromeOsDetected by lazy { detectChromeOs() }

    private val carDetected by lazy { detectCarMode() }

    private val automotiveDetected by lazy { detectAutomotive() }

    private val androidAutoDetected by lazy { detectAndroidAuto() }

    private val deskMode by lazy { detectDeskMode() }

    private val tabletLayout by lazy { detectTablet() }

    /**
     * The UI mode check comes first, and the reflected property is read only when it fails, so the
     * reported method names whichever check matched.
     */
    private fun detectTv(): Boolean {
        if (uiModeManager().currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            reportDetection("uiModeManager")
            return true
        }

        if (isTvProperty()) {
            reportDetection("reflection")
            return true
        }

        return false
    }

    private fun reportDetection(method: String) {
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "TvDetection",
            attributes = mapOf("method" to method),
        )
    }

    private fun packageManager() = context.packageManager

    private fun uiModeManager() = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    private fun isAndroidAutoInstalled() = androidAutoDetected

    /**
     * A missing package counts as not installed, but any other lookup failure propagates out of
     * the lazy delegate to the deviceType caller.
     */
    private fun detectAndroidAuto(): Boolean {
        val isInstalled =
            runCatching {
                context.packageManager.getPackageInfo(ANDROID_AUTO_HOST_MANIFEST_PACKAGE, 0)
                true
            }.getOrElse { err ->
                if (err is PackageManager.NameNotFoundException) {
                    false
                } else {
                    throw err
                }
            }

        // Package presence alone is not enough; the UI mode must also be car.
        return isDeskMode() && isInstalled
    }

    private fun isAutomotive() = automotiveDetected

    private fun detectAutomotive(): Boolean {
        return packageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
    }

    private fun isCarMode() = carDetected

    /**
     * The automotive feature is checked first, then the host app, then car UI mode; any one being
     * true makes this true.
     */
    private fun detectCarMode(): Boolean {
        return isAutomotive() ||
            isAndroidAutoInstalled() ||
            isDeskMode()
    }

    private fun isChromeOs() = chromeOsDetected

    private fun detectChromeOs(): Boolean {
        return packageManager().hasSystemFeature(CHROMEOS_DEVICE_MANAGEMENT_FEATURE)
    }

    private fun isDeskMode() = deskMode

    private fun detectDeskMode(): Boolean {
        return uiModeManager().currentModeType == Configuration.UI_MODE_TYPE_CAR
    }

    private fun isTablet() = tabletLayout

    /**
     * Both conditions must hold. A large or xlarge layout bucket with a smallestScreenWidthDp of
     * 600 gives tablet, while 599 dp or a normal bucket gives phone.
     */
    private fun detectTablet(): Boolean {
        val configuration = context.resources.configuration
        val screenLayoutSize = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
            configuration.smallestScreenWidthDp >= MIN_TABLET_SMALLEST_WIDTH_DP
    }

    private fun isTv() = tvDetected

    private fun isTvProperty() = tvProperty

    /**
     * Reads a hidden platform property through reflection. Any exception, including a missing
     * class or method, leaves the result empty, so the device counts as not TV.
     */
    private fun detectTvProperty(): Boolean {
        val result =
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val getMethod = systemProperties.getMethod("get", String::class.java)
                getMethod.invoke(null, "ro.platform.has.tvuimode") as String
            } catch (e: Exception) {
                ""
            }

        // Any non-empty value other than a negative one such as "false" counts as TV.
        return result.isNotEmpty() &&
            result.trim().lowercase() !in setOf("0", "n", "no", "off", "false")
    }

    /**
     * Order sets precedence: a TV reporting car UI mode still yields Tv, and tablet is considered
     * only when no earlier check matched.
     */
    val deviceType: DeviceType
        get() =
            when {
                isTv() -> DeviceType.Tv
                isChromeOs() -> DeviceType.ChromeOs
                isCarMode() -> DeviceType.CarMode
                isTablet() -> DeviceType.Tablet
                else -> DeviceType.Phone
            }

    private companion object {
        private const val ANDROID_AUTO_HOST_MANIFEST_PACKAGE = "com.google.android.projection.gearhead"
        private const val CHROMEOS_DEVICE_MANAGEMENT_FEATURE = "org.chromium.arc.device_management"
        private const val MIN_TABLET_SMALLEST_WIDTH_DP = 600
    }
}
