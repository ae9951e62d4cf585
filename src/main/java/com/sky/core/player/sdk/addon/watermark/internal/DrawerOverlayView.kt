package com.sky.core.player.sdk.addon.watermark.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.sky.core.player.addon.common.AddonManagerDelegate
import media2.BitmapScaler
import java.lang.ref.WeakReference

/**
 * Draws the ASiD watermarks on a transparent view laid over the player's ad container.
 *
 * The controller manager calls in from its own scope, so every change is posted to the container's
 * UI thread; a post the container refuses is reported to [events]. The overlay view is added to the
 * container on first use (and moved when the player hands out another container).
 */
internal class DrawerOverlayView(
    private val addonManagerDelegateRef: WeakReference<out AddonManagerDelegate>,
    private val events: WatermarkEvents,
    private val watermarkUiDelegate: BitmapScaler,
) : WatermarkUi {

    /** Touched on the UI thread only. */
    private var overlay: WatermarkDrawingView? = null

    /** The player's ad container, or null (reported) when the delegate is gone or has none. */
    private fun container(): ViewGroup? {
        val container = addonManagerDelegateRef.get()?.getAdContainer()
        if (container == null) events.onUiDelegateFailure()
        return container
    }

    /** Attaches the overlay to [container] ahead of any change posted after it. */
    private fun initOverlay(container: ViewGroup) {
        val posted = container.post {
            val current = overlay
            if (current?.parent !== container) {
                (current?.parent as? ViewGroup)?.removeView(current)
                val view = current ?: WatermarkDrawingView(container.context)
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                overlay = view
            }
        }
        if (!posted) events.onUiManagerInitFailure()
    }

    override fun requestVisibilityCheck(callback: (Boolean) -> Unit) {
        val container = container() ?: return callback(false)
        initOverlay(container)
        // The watermark can only be seen while the container is on screen.
        if (!container.post { callback(container.isShown) }) callback(false)
    }

    override fun showOverlay(watermark: Bitmap, scheduleId: Int, contentWidth: Int, contentHeight: Int) {
        val container = container() ?: return
        initOverlay(container)
        val posted = container.post {
            val view = overlay
            if (view == null) {
                events.onAddWatermarkNotInitialised(scheduleId)
                return@post
            }
            // The watermark is brought to the video's own size; the view then fits it over the content.
            val scaled = try {
                watermarkUiDelegate.scale(watermark, contentWidth, contentHeight, true)
            } catch (e: IllegalArgumentException) {
                events.onScalingFailure(watermark, scheduleId, contentWidth, contentHeight)
                return@post
            }
            view.put(scheduleId, scaled)
            events.onAddWatermarkSuccess(scheduleId)
        }
        if (!posted) events.onAddWatermarkPostFailure(scheduleId)
    }

    override fun hideOverlay(scheduleId: Int) {
        val container = container() ?: return
        val posted = container.post {
            val view = overlay
            when {
                view == null -> events.onRemoveWatermarkNotInitialised(scheduleId)
                view.remove(scheduleId) -> events.onRemoveWatermarkSuccess(scheduleId)
                else -> events.onRemoveWatermarkFailure(scheduleId)
            }
        }
        if (!posted) events.onRemoveWatermarkPostFailure(scheduleId)
    }

    override fun clear() {
        val container = addonManagerDelegateRef.get()?.getAdContainer() ?: return
        container.post { overlay?.clear() }
    }

    /** Draws each shown watermark, by schedule, fitted and centred in the view. */
    private class WatermarkDrawingView(context: Context) : View(context) {

        private val watermarks = LinkedHashMap<Int, Bitmap>()
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        private val dst = RectF()

        fun put(scheduleId: Int, bitmap: Bitmap) {
            watermarks[scheduleId] = bitmap
            invalidate()
        }

        fun remove(scheduleId: Int): Boolean {
            val removed = watermarks.remove(scheduleId) != null
            if (removed) invalidate()
            return removed
        }

        fun clear() {
            watermarks.clear()
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            for (bitmap in watermarks.values) {
                if (bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) continue
                val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
                val w = bitmap.width * scale
                val h = bitmap.height * scale
                dst.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
                canvas.drawBitmap(bitmap, null, dst, paint)
            }
        }
    }
}
