/*
 * Models timed log events: each subclass wraps one enum constant, and construction stamps the
 * event with its subclass name, the constant's name, wall-clock time and time since boot.
 * isFirstEventType and isLastEventType compare the wrapped constant with its enum's declaration
 * order, so two-constant enums such as StartEndPhase act as start and end markers.
 */
package com.sky.core.player.sdk.log

import android.os.SystemClock
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Subclasses are data classes whose equals and hashCode use only the wrapped constant, so two
 * events of the same kind and constant are equal even when created at different times.
 */
@Instrumented
sealed class LogEvent(private val eventType: Enum<*>) {
    /**
     * Runtime simple name of the concrete subclass, for example "ManifestEvent" rather than
     * "LogEvent".
     */
    val typeName: String = this::class.java.simpleName
    val eventName: String = eventType.name
    val timestamp: Long = System.currentTimeMillis()
    /**
     * Unlike timestamp this is mutable and counts from device boot, so wall-clock changes do not
     * affect it.
     */
    var elapsedRealtime: Long = SystemClock.elapsedRealtime()

    /**
     * Example: ManifestEvent(LoadingPhase.End) is last because End is LoadingPhase's final
     * constant, while Start gives false here and true in isFirstEventType.
     */
    fun isLastEventType(): Boolean =
        eventType == eventType::class.java.enumConstants.last()
    fun isFirstEventType(): Boolean =
        eventType == eventType::class.java.enumConstants[0]

    // Session

    @Instrumented
    data class SessionEvent(
        private val sessionEventType: SessionEventType
    ) : LogEvent(sessionEventType)

    // OVP Request

    @Instrumented
    data class OvpEvent(
        private val ovpRequest: RequestStatus2
    ) : LogEvent(ovpRequest)

    // Player

    @Instrumented
    data class PlayerInitEvent(
        private val playerInitialisationType: StartEndPhase
    ) : LogEvent(playerInitialisationType)

    // VAC Request

    @Instrumented
    data class VacEvent(
        private val vacRequest: RequestStatus2
    ) : LogEvent(vacRequest)

    // VAM Request

    @Instrumented
    data class VamEvent(
        private val vamRequest: RequestStatus2
    ) : LogEvent(vamRequest)

    // Addons

    @Instrumented
    data class AddonEvent(
        private val addonEventType: AddonEventType
    ) : LogEvent(addonEventType)

    // DRM

    @Instrumented
    data class DrmEvent(
        private val drmStatus: RequestStatus2
    ) : LogEvent(drmStatus)

    // Ads Initialisation

    @Instrumented
    data class AdsLoadingStartEvent(
        private val adsInitilisationEventType: StartEndPhase
    ) : LogEvent(adsInitilisationEventType)

    // Ads Session and Bootstrap

    @Instrumented
    data class AdsSessionEvent(
        private val adsSessionAndBootstrap: StartEndPhase
    ) : LogEvent(adsSessionAndBootstrap)

    // Manifest

    @Instrumented
    data class ManifestEvent(
        private val manifestLoadingType: LoadingPhase
    ) : LogEvent(manifestLoadingType)

    // Buffering

    @Instrumented
    data class InitialBufferEvent(
        private val bufferLoadingType: LoadingPhase
    ) : LogEvent(bufferLoadingType)

    // Player Monitoring

    @Instrumented
    data class MonitoringEvent(
        val monitoringEventType: MonitoringEventType
    ) : LogEvent(monitoringEventType)
}
