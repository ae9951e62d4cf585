/*
 * Adapts an Android Drawable to a Compose Painter, drawing it at the requested size and passing
 * alpha, color filter and layout direction on to it. Two snapshot states, a counter and a size,
 * are read while drawing, so invalidation callbacks from the Drawable cause a redraw. onRemembered
 * attaches the callback and starts any animation. onForgotten or onAbandoned stops it and detaches
 * the callback, so an animated drawable runs only while the painter stays in composition.
 */
package app.painter

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    val drawable: Drawable,
) : Painter(),
    RememberObserver {

    /**
     * Counter that goes up on every invalidation; its value matters only because onDraw reads it,
     * which ties the draw to these changes.
     */
    private val alphaState = mutableStateOf(0)
    private var alpha by alphaState

    /**
     * Starts at the drawable's intrinsic size, or Size.Unspecified when either dimension is
     * negative, and is recomputed on each invalidation.
     */
    private val sizeState = mutableStateOf(intrinsicSizeOf(drawable))
    private var size by sizeState

    /**
     * Created lazily on first access in onRemembered, so a painter that is never remembered never
     * allocates a callback.
     */
    private val callbackLazy = lazy { DrawableCallback() }
    private val callback by callbackLazy

    init {
        // A drawable that reports a negative dimension keeps whatever bounds it already had.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            // Start with the Drawable's bounds at its intrinsic size
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            // Read the state so we get recomposes when the alpha or size change
            alpha

            try {
                // Saved so that the scale applied below does not leak into later drawing; the
                // finally block restores it even if drawing throws.
                canvas.save()

                // On API 28-30 an AnimatedImageDrawable is scaled instead of resized
                if (Build.VERSION.SDK_INT in 28..30 &&
                    drawable is AnimatedImageDrawable
                ) {
                    // Scales from the intrinsic size to the draw size; for example, a 100x50 image
                    // drawn into 200x100 gets factors of 2 and 2.
                    canvas.scale(
                        size.width / intrinsicSize.width,
                        size.height / intrinsicSize.height,
                    )
                } else {
                    // Update the Drawable's bounds to match the draw size
                    drawable.setBounds(
                        /* left = */ 0,
                        /* top = */ 0,
                        /* right = */ size.width.roundToInt(),
                        /* bottom = */ size.height.roundToInt(),
                    )
                }

                // Draw the Drawable into the canvas
                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }

    override val intrinsicSize: Size get() = size

    /**
     * Returning true tells Compose the painter applies the alpha itself; 0.5 becomes 128 (127.5
     * rounded), and values outside 0..1 are clamped to 0..255.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        // A null filter clears any filter set earlier.
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val layoutDir = when (layoutDirection) {
            LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
            LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
        }
        // Returns whatever the Drawable reports, so Compose knows whether the direction change was
        // handled.
        return drawable.setLayoutDirection(layoutDir)
    }

    override fun onRemembered() {
        // With the callback attached, the Drawable can request redraws and schedule its animation
        // frames.
        drawable.callback = callback
        // restart = true makes an animated drawable begin again from its start.
        drawable.setVisible(/* visible = */ true, /* restart = */ true)
        (drawable as? Animatable)?.start()
    }

    /**
     * Forgetting tears down exactly as abandoning does.
     */
    override fun onForgotten() = onAbandoned()

    /**
     * Undoes onRemembered in reverse order, so the Drawable no longer holds a reference to this
     * painter once it is dropped.
     */
    override fun onAbandoned() {
        (drawable as? Animatable)?.stop()
        drawable.setVisible(/* visible = */ false, /* restart = */ false)
        drawable.callback = null
    }

    private inner class DrawableCallback : Drawable.Callback {
        /**
         * Writing both states invalidates any draw that read them and picks up a changed intrinsic
         * size.
         */
        override fun invalidateDrawable(d: Drawable) {
            // Update the alpha so we get recomposed
            alpha++
            // Update the intrinsic size as well
            size = intrinsicSizeOf(drawable)
        }

        override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
            // time is an uptime-millis timestamp, which is the form postAtTime expects.
            getMainHandler().postAtTime(what, time)
        }

        override fun unscheduleDrawable(d: Drawable, what: Runnable) {
            getMainHandler().removeCallbacks(what)
        }
    }
}
