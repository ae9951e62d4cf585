/*
 * Detects fling gestures from touch events. A VelocityTracker gathers movement from ACTION_DOWN
 * through ACTION_UP. On release, the callback gets the start and end coordinates if either axis
 * moved fast enough. Callers must pass every event of the gesture to onTouchEvent, in order. The
 * speed limits come from the platform's scaled ViewConfiguration.
 */
package com.dortano.ui.core

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.absoluteValue

class FlingDetector(
    context: Context,
    private val onFling: (x0: Float, y0: Float, x1: Float, y1: Float) -> Boolean
) {
    /**
     * Exists only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. It is recycled and nulled at
     * each end, so a pooled tracker is never used after release.
     */
    private var velocityTracker: VelocityTracker? = null
    private var downX = 0f
    private var downY = 0f
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    init {
        val vc = ViewConfiguration.get(context)
        minFlingVelocity = vc.scaledMinimumFlingVelocity
        maxFlingVelocity = vc.scaledMaximumFlingVelocity
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().also {
                    it.addMovement(event)
                }
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
            }
            MotionEvent.ACTION_UP -> {
                val vt = velocityTracker ?: return false
                vt.addMovement(event)
                // The value 1000 makes velocities pixels per second, clamped to maxFlingVelocity.
                // A fling counts when either axis exceeds the minimum.
                vt.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val handled = if (vt.xVelocity.absoluteValue > minFlingVelocity.toFloat()
                        || vt.yVelocity.absoluteValue > minFlingVelocity.toFloat()
                    ) {
                        onFling(downX, downY, event.x, event.y)
                    } else {
                        false
                    }
                vt.recycle()
                velocityTracker = null
                return handled
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return false
    }
}
