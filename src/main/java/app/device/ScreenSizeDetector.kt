package app.device

import android.content.res.Resources
import app.appinfo.DeviceInfo.ScreenClass
import app.appinfo.ScreenInfo
import kotlin.math.min

/**
 * Classifica o ecrã como tablet quando a menor dimensão em dp (pixels de [ScreenInfo.screenSize]
 * divididos pela densidade do sistema) atinge 600 dp; caso contrário, telemóvel.
 */
internal class ScreenSizeDetector(
    private val configurationInfo: ScreenInfo,
) {
    internal fun classifyScreenSize(): ScreenClass {
        val active = configurationInfo.screenSize
        val widthPx = active.widthPx
        val heightPx = active.heightPx
        // A zero dimension means no usable size yet, so the code falls back to Phone instead of
        // dividing into nonsense.
        if (widthPx == 0 || heightPx == 0) {
            return ScreenClass.Phone
        }
        // A failed lookup or a non-positive density also falls back to Phone, so the divisions
        // below never use zero.
        val density =
            runCatching { Resources.getSystem().displayMetrics.density }
                .getOrNull()
                .takeIf { it != null && it > 0f }
                ?: return ScreenClass.Phone
        val widthDp = widthPx / density
        val heightDp = heightPx / density
        // Example: 1200x1920 px at density 2.0 gives 600x960 dp, smallest 600, which classifies as
        // Tablet.
        val smallestWidthDp = min(widthDp, heightDp)
        return if (smallestWidthDp >= CompactUpperBoundDp) {
            ScreenClass.Tablet
        } else {
            ScreenClass.Phone
        }
    }

    private companion object {
        private const val CompactUpperBoundDp: Float = 600f
    }
}
