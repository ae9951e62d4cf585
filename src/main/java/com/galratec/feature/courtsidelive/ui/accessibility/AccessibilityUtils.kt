/*
 * Announces a message and optionally moves focus when a key changes, but only while a screen
 * reader is on. The View extension passes the text to the platform announcement call.
 */
package com.galratec.feature.courtsidelive.ui.accessibility

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalView
import com.dortano.ui.core.compose.LocalAccessibilityState
import kotlinx.coroutines.delay

@Composable
public fun AccessibilityAnnounceEffect(key: Any?, announcement: String?, focusRequester: FocusRequester? = null, delayMs: Long = 0L) {
    val isScreenReaderEnabled = LocalAccessibilityState.current
    val view = LocalView.current
    // The effect restarts only when key changes, so later recompositions with new text or a new
    // delay do not re-run it.
    LaunchedEffect(key) {
        if(!isScreenReaderEnabled) {
        } else {
            // Zero or a negative delay skips waiting.
            if(delayMs > 0) {
                delay(delayMs)
            }
            if(announcement != null) {
                view.announceMessage(announcement)
            }
            // Focus is requested after the announcement, so both happen in one pass.
            if(focusRequester != null) {
                focusRequester.requestFocus()
            }
        }
    }
}
public fun View.announceMessage(message: String) {
    announceForAccessibility(message)
}
