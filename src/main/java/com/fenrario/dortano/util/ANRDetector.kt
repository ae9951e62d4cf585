/*
 * Single main-thread watchdog: start posts a runnable that logs an ERROR_ANR error after 60 000
 * ms, stop removes it, and running records whether one is pending.
 */
package com.fenrario.dortano.util

import android.os.Handler
import android.os.Looper

/**
 * Reports an ANR when [stop] is not called within [ANR_TIMEOUT] ms after [start].
 */
object ANRDetector {
    private const val ANR_TIMEOUT = 60000L
    private const val TAG = "ANRDetector"
    private val mainHandler = Handler(Looper.getMainLooper())
    private var running = false
    private val anrRunnable = Runnable {
        running = false
        Logger.error(TAG, "ANR Detected after $ANR_TIMEOUT ms", "ERROR_ANR")
    }

    fun start() {
        // A second start without a stop logs an error, then the window restarts from now.
        if (running) {
            stop()
            Logger.error(TAG, "ANR has been already set")
        }
        running = true
        mainHandler.postDelayed(anrRunnable, ANR_TIMEOUT)
    }

    fun stop() {
        running = false
        mainHandler.removeCallbacks(anrRunnable)
    }
}
