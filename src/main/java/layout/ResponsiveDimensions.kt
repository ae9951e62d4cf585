/*
 * Supplies RailLayoutMetrics values by reading resources from the given context on each property
 * access; nothing is cached. A kids profile on a tablet gets its cell width from a fixed
 * dimension, and every other case scales with the display width.
 */
package layout

import dialog.DialogRes
import android.content.Context
import android.content.res.Resources
import app.appinfo.DeviceInfo
import app.resources2.DimenRes
import app.resources2.MenuRes
import app.ui.window.resolveFloat
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.RailLayoutMetrics
import com.dortano.ui.core.MenuIds

@Instrumented
class ResponsiveDimensions(private val context: Context, private val deviceInfo: DeviceInfo) : RailLayoutMetrics {
    private val resources: Resources = context.resources

    /**
     * Display width in pixels, read again on each use.
     */
    private val screenWidthPixels: Int
        get() = resources.displayMetrics.widthPixels

    override val maxCellCount: Int
        get() = resources.getInteger(MenuIds.railMaxCellCount)

    override val cellWidthRatio: Float
        get() = resources.resolveFloat(MenuRes.railCellWidthRatio, useType = true)

    /**
     * Both branches return pixels. For example, a resolved fraction of 0.4 on a 1080-pixel-wide
     * display gives 432.
     */
    override fun getKidsCellWidthRatio(isKidsProfile: Boolean): Float =
        if (isKidsProfile && deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet) {
            resources.getDimension(DimenRes.kidsTabletCellWidth)
        } else {
            // Fraction of the screen width
            resources.resolveFloat(DimenRes.cellWidthScreenFraction, useType = true) * screenWidthPixels
        }

    override val cellHeightRatio: Float
        get() = resources.resolveFloat(MenuRes.railCellHeightRatio, useType = true)

    /**
     * getDimensionPixelSize converts the dimension to whole pixels.
     */
    override val peekCount: Int
        get() = resources.getDimensionPixelSize(DialogRes.railPeekSize)

    override val startPadding: Float
        get() = resources.resolveFloat(MenuRes.railStartPadding, useType = true)

    override val endPadding: Float
        get() = resources.resolveFloat(MenuRes.railEndPadding, useType = true)
}
