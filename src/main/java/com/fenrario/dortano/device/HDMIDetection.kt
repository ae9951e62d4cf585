/*
 * Pauses or resumes the web controller when a broadcast with the configured action reports a
 * change in a boolean plug state. The remembered state starts from whether the device is
 * interactive at construction. Sticky broadcasts replayed on registration are ignored. A call is
 * made only when the reported value differs from the remembered one.
 */
package com.fenrario.dortano.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.fenrario.dortano.web.WebController
import qg.u45a
import qg.u4e4bu168
import qg._u5d7_2

class HDMIDetection(@JvmField val webController: WebController, @JvmField val hdmiPluggedIntent: String, powerManager: PowerManager) : BroadcastReceiver() {

    @JvmField
    var previousHDMIState = powerManager.isInteractive
    override fun onReceive(context: Context, intent: Intent) {
        // The replayed sticky value is skipped, so registering never triggers a pause or resume
        // for a state that was already current.
        if (isInitialStickyBroadcast) return

        if (intent.action == hdmiPluggedIntent) {
            // Decode the key of the plugged-state extra
            val s2 = (u45a.`Ũ`() xor 0xffffad5a.toInt()).toShort()
            val s3 = (u45a.`Ũ`() xor 0xffffbb83.toInt()).toShort()
            // Each decoder step maps one code point into the array, and only the first length
            // entries form the extra's key.
            val codePoints = IntArray("".length)
            val decoder = _u5d7_2("")
            var length = 0
            while (decoder.`亱`()) {
                val codePoint = decoder.`乎`()
                val mapper = u4e4bu168.`ח`(codePoint)
                codePoints[length] = mapper.`_҇_13`(s2 + length + mapper.`ธ`(codePoint) + s3)
                length++
            }
            // If the extra is missing it counts as true and is handled like a plugged report.
            val dispatcher = intent.getBooleanExtra(
                    String(codePoints, 0, length),
                    true)
            // Repeated broadcasts with the same value leave the controller untouched.
            if (dispatcher != previousHDMIState) {
                if (!dispatcher) {
                    webController.onPause()
                } else {
                    webController.onResume()
                }
            }
            previousHDMIState = dispatcher
        }
    }

}
