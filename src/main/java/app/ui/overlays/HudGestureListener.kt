/*
 * Combines touch, scale and two-finger double-tap listening with a setter for the HUD state that
 * gates how gestures are handled.
 */
package app.ui.overlays

import android.view.ScaleGestureDetector
import android.view.View
import com.dortano.player.ui.gestures.twofingerdoubletap.OnTwoFingerDoubleTapListener
import hud.overlay.HudOverlayState

interface HudGestureListener :
    View.OnTouchListener,
    ScaleGestureDetector.OnScaleGestureListener,
    OnTwoFingerDoubleTapListener {
    fun setHud(hud: HudOverlayState)
}
