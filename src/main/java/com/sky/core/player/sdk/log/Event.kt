/*
 * Events wrap an enum constant and record, when created, both a monotonic timestamp and wall-clock
 * time, so each event can be logged under its subclass group and constant name. The first and last
 * constants of the wrapped enum mark the start and end of a sequence.
 */
package com.sky.core.player.sdk.log

import android.os.SystemClock

sealed class Event(private val type: Enum<*>) {
    /**
     * Mutable and taken from the boot-based clock, so it can be overwritten after construction.
     */
    var timestamp: Long = SystemClock.elapsedRealtime()
    val systemTime: Long = System.currentTimeMillis()
    /**
     * Resolved on the runtime subclass, so an OVP event gets the group name "OVP".
     */
    val groupName: String = javaClass.simpleName
    val name: String = type.name

    // True when the event type is the last / first constant declared in its enum
    internal val isEnd get() = type::class.java.enumConstants!!.last() == type
    internal val isStart get() = type::class.java.enumConstants!![0] == type

    /**
     * Several subclasses wrap RequestEventType, and only their group name tells them apart.
     */
    data class OVP(val ovpRequest: RequestEventType) : Event(ovpRequest)
    data class DRM(val drmStatus: RequestEventType) : Event(drmStatus)
    data class VAC(val vacRequest: RequestEventType) : Event(vacRequest)
    data class Session(val sessionEvent: SessionEventType) : Event(sessionEvent)
    data class PEI(val playerEngineEventType: PlayerEngineEventType) : Event(playerEngineEventType)
    data class Ads(val adsRequestEventType: RequestEventType) : Event(adsRequestEventType)
    data class Addon(val addonEvent: AddonEventType) : Event(addonEvent)
    data class  Monitoring(val monitoringEvent: MonitoringEventType) : Event(monitoringEvent)
}
