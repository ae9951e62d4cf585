/*
 * Sends periodic heartbeats by posting one runnable to the main looper. scheduleStartHeartbeat
 * must run first, because hbParams is lateinit and every other path reads it. Each send passes a
 * new SpsHeartbeatResponsePayloadSpsCallback that calls back into scheduleAlarm or stopStream, so
 * the next heartbeat is posted only after the previous response arrives. stopHeartbeat sets the
 * stopped flag, sends a stop request whose result is ignored, and removes any pending runnable.
 */
package com.sky.sps.api.heartbeat.timer

import android.os.Handler
import android.os.Looper
import com.sky.sps.api.heartbeat.SpsHeartbeatHandler
import com.sky.sps.api.heartbeat.SpsHeartbeatParams
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload
import com.sky.sps.api.heartbeat.SpsStreamPositionReader
import com.sky.sps.client.SpsCallback
import com.sky.sps.client.SpsHeartbeatCallback
import com.sky.sps.errors.SpsError
import java.util.concurrent.TimeUnit

internal class SpsHeartbeatTimer(
    private val spsHeartbeatHandler: SpsHeartbeatHandler,
    private val streamPositionReader: SpsStreamPositionReader?,
    private val coppaApplies: Boolean,
    private val heartbeatCallback: SpsHeartbeatCallback
) : SpsAlarmScheduler {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * This single instance is what removeCallbacks matches, so it must not be recreated per post.
     */
    private val heartbeatRunnable = Runnable { sendHeartbeat() }
    private lateinit var hbParams: SpsHeartbeatParams

    @Volatile
    private var stopped = false

    /**
     * Function cancelling the assets heartbeat -- if there are no running updates, no operation will be
     * executed
     */
    private fun cancelAlarm() {
        mainHandler.removeCallbacks(heartbeatRunnable)
    }

    private fun sendHeartbeat() {
        spsHeartbeatHandler.doHeartBeat(
            hbParams.url,
            getStreamPositionSeconds(),
            coppaApplies,
            SpsHeartbeatResponsePayloadSpsCallback(hbParams.allowedMissed, this)
        )
    }

    private fun getStreamPositionSeconds(): Long? {
        // The result is null when there is no reader or it gives no position; otherwise it is
        // truncated, so 90500 ms becomes 90 s.
        return streamPositionReader?.getStreamPosition()?.let { milliseconds -> TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong()) }
    }

    override fun scheduleAlarm() {
        // Cancelling first keeps at most one heartbeat pending.
        cancelAlarm()
        // The check comes after the cancel, so a response that arrives after stopHeartbeat cannot
        // restart the cycle.
        if (stopped) return
        mainHandler.postDelayed(heartbeatRunnable, hbParams.frequencyMs.toLong())
    }

    /**
     * Call to schedule updates
     */
    fun scheduleStartHeartbeat(heartbeatParams: SpsHeartbeatParams) {
        this.hbParams = heartbeatParams
        stopped = false
        scheduleAlarm()
    }

    fun stopHeartbeat() {
        // The flag is set before the stop request, so responses still in flight do not reschedule.
        stopped = true
        spsHeartbeatHandler.sendHeartbeatStop(
            hbParams.url,
            getStreamPositionSeconds(),
            coppaApplies,
            object : SpsCallback<SpsHeartbeatStopResponsePayload> {
                override fun onSuccess(response: SpsHeartbeatStopResponsePayload) {}
                override fun onError(errorInfo: SpsError) {}
            }
        )
        cancelAlarm()
    }

    /**
     * This is reached from the response callback when errors are not retried or the allowed misses
     * are used up.
     */
    override fun stopStream(errorCode: String) {
        heartbeatCallback.stopStream(errorCode)
    }
}
