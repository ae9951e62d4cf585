/*
 * Turns raw HUD touches into player gestures. onTouch passes each event in order to a slide-event
 * emitter, the Konami handler, a tap and double-tap detector, and then to either the two-finger
 * double-tap detector or, when that detector does not consume the event, the scale detector. All
 * of these detectors call back into this same object. Every action depends on the HudOverlayState
 * last passed to setHud: most need full playback, single-tap overlay clearing also works in
 * PreviewMini, and none fire before setHud is called.
 */
package app.ui.overlays

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.gestures.core.GestureEventBus
import com.dortano.player.ui.gestures.twofingerdoubletap.TwoFingerDoubleTapDetector
import com.dortano.player.usecase.SetVideoSizeModeUseCase
import com.dortano.ui.konamihandler.KonamiHandler
import hud.overlay.HudOverlayState
import player.model.FitMode
import playback.mode.PlaybackMode

/**
 * HUD gesture handler
 *
 * Main gesture responsibilities:
 * - [emitHudTouch]: Responsible for dispatching the touch events from the HUD to the [GestureEventBus].
 * - [onScale]: Responsible for scaling the content.
 * - [onDoubleTap]: Responsible for dispatching double tap events.
 * - [onSingleTapConfirmed]: Responsible for clearing the HUD overlays.
 * - [onTwoFingerDoubleTap]: Responsible for dispatching two finger double tap events.
 */
class HudGestureHandler internal constructor(
    context: Context,
    private val setVideoPlayerScaleUseCase: SetVideoSizeModeUseCase,
    private val gestureEventBus: GestureEventBus,
    private val konamiCodeInputHandler: KonamiHandler,
) : GestureDetector.SimpleOnGestureListener(), HudGestureListener {

    /**
     * Null until setHud is called; every gated branch treats null as not being full playback.
     */
    private var hud: HudOverlayState? = null
    /**
     * Pinch ratio that separates fit-width from fit-height in onScale.
     */
    private val pinchScaleThreshold = 1.2f

    /**
     * All three detectors report back to this handler, which implements each of their listener
     * interfaces.
     */
    private val gestureDetector = GestureDetector(context, this)
    private val scaleGestureDetector = ScaleGestureDetector(context, this)
    private val twoFingerDoubleTapDetector = TwoFingerDoubleTapDetector(this)

    /**
     * We forward the motion events originated from the HUD to the [GestureEventBus] for the
     * suitable actions to be taken.
     */
    private fun emitHudTouch(motionEvent: MotionEvent) {
        when {
            // Only full playback forwards raw motion as slide events, and other modes emit nothing
            // here.
            hud?.hudType?.isFullPlayback == true -> {
                gestureEventBus.sendEvent(
                    GestureEvent.SlideEvent(motionEvent)
                )
                return
            }
        }
    }

    /**
     * A single tap may clear overlays in any full-playback mode and in PreviewMini.
     */
    private fun isInteractiveHud(hudType: PlaybackMode): Boolean {
        return hudType.isFullPlayback || hudType == PlaybackMode.PreviewMini
    }

    override fun onTwoFingerDoubleTap(e: MotionEvent) {
        when {
            hud?.hudType?.isFullPlayback == true -> gestureEventBus.sendEvent(
                GestureEvent.TwoFingerDoubleTapEvent(e)
            )
        }
    }

    override fun setHud(hud: HudOverlayState) {
        this.hud = hud
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (hud?.hudType?.isFullPlayback == true) {
            gestureEventBus.sendEvent(
                GestureEvent.DoubleTapEvent(e)
            )
        }
        return super.onDoubleTap(e)
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (hud?.hudType?.isFullPlayback == true) {
            // Because onScale returns false, the detector keeps measuring from the span at
            // onScaleBegin, so the factor is the total pinch since the gesture began: spreading to
            // 1.5 gives FIT_HEIGHT, 1.0 or 0.8 gives FIT_WIDTH, and exactly 1.2 changes nothing.
            val fitMode = when {
                detector.scaleFactor < pinchScaleThreshold -> FitMode.FIT_WIDTH
                detector.scaleFactor == pinchScaleThreshold -> null
                else -> FitMode.FIT_HEIGHT
            }
            // Called on every scale event whose ratio is off the threshold, so one gesture may
            // request the same mode many times.
            if (fitMode != null) setVideoPlayerScaleUseCase(
                SetVideoSizeModeUseCase.Params(
                    fitMode
                )
            )
        }
        return false
    }

    /**
     * Returning true lets the detector start the gesture and deliver onScale events.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (hud?.let { isInteractiveHud(it.hudType) } == true) hud?.clearOverlays()
        return super.onSingleTapConfirmed(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        // Returns true for any non-null event so the view keeps sending the rest of the gesture; a
        // null event is reported as unhandled.
        return motionEvent?.let {
            emitHudTouch(it)
            konamiCodeInputHandler.onMotionEvent(it)
            gestureDetector.onTouchEvent(it)
            // The scale detector skips events that the two-finger double-tap detector consumed, so
            // a two-finger tap is not also read as a pinch.
            if (!twoFingerDoubleTapDetector.onTouchEvent(it)) {
                scaleGestureDetector.onTouchEvent(it)
            }
            true
        } ?: false
    }
}
