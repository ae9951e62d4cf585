package com.dortano.player.ui.gestures.twofingerdoubletap

import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * Detects two fingers tapping twice: each tap puts down a second finger and lifts both within the
 * tap timeout, and the second tap starts within the double tap timeout of the first one's end.
 * Tells [listener] on the second tap's last finger up.
 */
class TwoFingerDoubleTapDetector(private val listener: OnTwoFingerDoubleTapListener) {

    private val tapTimeout = ViewConfiguration.getTapTimeout().toLong()
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()

    /** Start time of the current two-finger tap, or null when no such tap is in progress. */
    private var tapStartTime: Long? = null

    /** When the last completed two-finger tap ended, or null when there is none to pair with. */
    private var lastTapEndTime: Long? = null

    /**
     * Feeds one touch event; returns true while the event belongs to a two-finger tap, so the
     * caller can keep it from other detectors.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                tapStartTime = null
                // A pending first tap goes stale once the double tap timeout has passed.
                lastTapEndTime = lastTapEndTime?.takeIf { event.eventTime - it <= doubleTapTimeout }
            }

            MotionEvent.ACTION_POINTER_DOWN ->
                // Only a second finger starts a two-finger tap; a third cancels it.
                tapStartTime = if (event.pointerCount == 2) event.downTime else null

            MotionEvent.ACTION_MOVE -> Unit

            MotionEvent.ACTION_POINTER_UP -> Unit

            MotionEvent.ACTION_UP -> {
                val start = tapStartTime ?: return false
                tapStartTime = null
                if (event.eventTime - start > tapTimeout) {
                    lastTapEndTime = null
                    return false
                }
                val previousEnd = lastTapEndTime
                if (previousEnd != null && start - previousEnd <= doubleTapTimeout) {
                    lastTapEndTime = null
                    listener.onTwoFingerDoubleTap(event)
                } else {
                    lastTapEndTime = event.eventTime
                }
                return true
            }

            else -> {
                tapStartTime = null
                lastTapEndTime = null
            }
        }
        return tapStartTime != null
    }
}
