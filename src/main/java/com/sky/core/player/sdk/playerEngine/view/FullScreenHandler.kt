/*
 * Reports through onFullScreenChanged whether a player view fills the device's real display.
 * Between attachLayoutListener and detachLayoutListener, every layout pass that resizes the view
 * is measured against the display. lastFullScreenState suppresses repeats, so the callback fires
 * on the first resize and afterwards only when the result flips.
 */
package com.sky.core.player.sdk.playerEngine.view

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import app.context.getActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.util.getCurrentDisplay

@Instrumented
class FullScreenHandler(
    private val playerView: View?,
    private val parentActivity: Activity?,
    private val onFullScreenChanged: (Boolean) -> Unit,
) : View.OnLayoutChangeListener {

    private var lastFullScreenState: Boolean? = null

    fun attachLayoutListener() {
        playerView?.addOnLayoutChangeListener(this)
    }

    fun detachLayoutListener() {
        playerView?.removeOnLayoutChangeListener(this)
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
            // Falls back to the activity behind the view's context; the cast throws if none is
            // found.
            val activity = parentActivity ?: v.context.getActivity() as Activity

            val metrics = DisplayMetrics()
            // Real metrics keep the system bar areas, so a view that leaves room for them does not
            // count as full screen.
            activity.getCurrentDisplay().getRealMetrics(metrics)

            // The view counts as full screen when it covers the whole real display.
            val isFullScreen = (v.width >= metrics.widthPixels && v.height >= metrics.heightPixels)

            val sendUpdate = if (lastFullScreenState == null) {
                isFullScreen
            } else {
                if (isFullScreen != lastFullScreenState) {
                    isFullScreen
                } else {
                    null
                }
            }
            sendUpdate?.let { new ->
                onFullScreenChanged(new)
                lastFullScreenState = new
            }
        }
    }
}
