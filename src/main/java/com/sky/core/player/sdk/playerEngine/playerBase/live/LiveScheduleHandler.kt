package com.sky.core.player.sdk.playerEngine.playerBase.live

import R4.AdEventCallback

import com.sky.core.player.addon.common.playout.Schedule
import com.sky.core.player.sdk.cvcue.CvCue
import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.scte35.ScteSignal

interface LiveScheduleHandler {
    fun addOrUpdateCue(cvCue: CvCue, isUpdate: Boolean): Boolean
    fun parseScteSignals(signals: List<ScteSignal>)
    fun setCvCueListener(listener: CvCueListener)
    fun setOnError(onError: AdEventCallback)
    fun setSchedule(schedule: List<Schedule>?)

    /**
     * Error codes passed to AdEventCallback when embargo cues fail or a blocked program starts.
     */
    companion object {
        const val ERROR_EMBARGO_CUE_INVALID = "EMBARGO.CUE_INVALID"
        // This value repeats the EMBARGO segment, and it is compared as written.
        const val ERROR_EMBARGO_CUE_CONFLICT = "EMBARGO.EMBARGO.CUE_ID_CONFLICT"
        const val ERROR_EMBARGO_BLOCKED_PROGRAM = "EMBARGO.BLOCKED_PROGRAM"
        const val KEY_ERROR = "Error"
        const val KEY_CVCUE = "CvCue"
    }
}
