package com.dortano.player.ui.gestures.twofingerdoubletap

import android.view.MotionEvent

/**
 * Told when two fingers tap the view twice in a row (the player HUD's gesture handler listens).
 */
interface OnTwoFingerDoubleTapListener {
    fun onTwoFingerDoubleTap(e: MotionEvent)
}
