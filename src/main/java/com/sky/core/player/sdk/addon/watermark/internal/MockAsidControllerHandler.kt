/*
 * Simulates an ASID controller. Once content plays, it can repeatedly show and hide a copy of a
 * supplied bitmap through the registered callbacks, and it can signal termination after a set
 * delay. onContentPlaying starts up to two coroutines in the given scope. reset clears the playing
 * flag and cancels both coroutines, so a later onContentPlaying can start them again. The
 * callbacks are read at each use, so they may be assigned after playback starts.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import android.graphics.Bitmap
import com.tordezo.asidott.AsidCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class MockAsidControllerHandlerImpl(
    private val mockWatermark: Bitmap?,
    private val terminationDelayMs: Long?,
    private val coroutineScope: CoroutineScope
) : AsidControllerHandler {

    companion object {
        private const val OVERLAY_DELAY_MS = 2_000L
    }

    /**
     * Nullable so the handler can run before anyone listens; while it is null, show, hide and
     * terminate calls are silently skipped.
     */
    var callbacks: AsidCallbacks? = null

    @Volatile
    private var playing = false

    private var terminationJob: Job? = null
    private var overlayJob: Job? = null

    override fun onContentPlaying() {
        // Repeated calls while playing are ignored, so only one overlay loop and one termination
        // timer run until reset clears the flag.
        if (playing) return
        playing = true

        mockWatermark?.let {
            overlayJob = coroutineScope.launch {
                if (!isActive) return@launch

                delay(OVERLAY_DELAY_MS)

                // Timeline with the 2000 ms constant: first show at 2 s, hide at 4 s, next show at
                // 6 s, and so on until cancelled.
                while (true) {
                    // A fresh mutable copy is made for every show, so receivers are handed a new
                    // bitmap each cycle rather than mockWatermark itself.
                    val watermark: Bitmap = it.copy(it.config!!, true)
                    callbacks?.showOverlay(-1234567890, watermark, 0.0f, 0)
                    delay(OVERLAY_DELAY_MS)
                    callbacks?.hideOverlay(-1234567890)

                    if (!isActive) return@launch
                    delay(OVERLAY_DELAY_MS) // wait then repeat
                }
            }
        }

        // A null delay means no termination is ever scheduled.
        terminationDelayMs?.let {
            terminationJob = coroutineScope.launch {
                delay(it)
                callbacks?.onTerminate()
            }
        }
    }

    override fun reset() {
        playing = false
        terminationJob?.cancel()
        overlayJob?.cancel()
    }
}
