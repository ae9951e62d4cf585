/*
 * Interface for the live package that receives lists of playout schedules and ScteSignal lists,
 * and accepts a nullable error callback, so null is allowed.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.scte35.ScteSignal
import app.ads.playout.Schedule

@Instrumented
interface LiveScheduleListener {
    fun updateSchedule(schedule: List<Schedule>)

    fun setErrorCallback(onError: ((String, Boolean, CvCue) -> Unit)?)

    fun onSignals(signals: List<ScteSignal>)
}
