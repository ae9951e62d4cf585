package com.sky.sps.api.heartbeat.timer

/**
 * Methods for scheduling the next alarm and stopping the stream
 */
internal interface SpsAlarmScheduler {
    /**
     * Schedules a new heartbeat
     */
    fun scheduleAlarm()

    /**
     * Stops sending heartbeats
     */
    fun stopStream(errorCode: String)
}
