/*
 * Builds per-key tables for the star and pound keys of a web view: they map to media rewind and
 * fast-forward, each with a delay value of 0.3 and an initial pressed flag of true.
 */
package com.fenrario.dortano.device

import android.view.KeyEvent
import com.fenrario.dortano.web.XTVWebView
import java.util.HashMap

class KeyHandler(private val webView: XTVWebView) {
    private val keyPressedFlags = HashMap<Int, Boolean>()
    private val keyDelays = HashMap<Int, Double>()
    private val keyMappings = HashMap<Int, Int>()

    init {
        keyMappings[KeyEvent.KEYCODE_STAR] = KeyEvent.KEYCODE_MEDIA_REWIND
        keyMappings[KeyEvent.KEYCODE_POUND] = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD

        keyPressedFlags[KeyEvent.KEYCODE_STAR] = true
        keyPressedFlags[KeyEvent.KEYCODE_POUND] = true

        keyDelays[KeyEvent.KEYCODE_STAR] = 0.3
        keyDelays[KeyEvent.KEYCODE_POUND] = 0.3
    }
}
