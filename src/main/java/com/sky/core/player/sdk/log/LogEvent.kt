package com.sky.core.player.sdk.log

import android.os.SystemClock
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Wall-clock and monotonic times are both captured at construction, so the instant of creation is
 * the instant recorded.
 */
@Instrumented
sealed class LogEvent(private val eventType: Enum<*>) {
    /**
     * simpleName is the subclass name, for example "DRM" or "Manifest", not "LogEvent".
     */
    val typeName: String = this::class.java.simpleName
    val eventName: String = eventType.name
    val timestamp: Long = System.currentTimeMillis()
    /**
     * This is mutable so the monotonic time can be overwritten after construction; the wall-clock
     * timestamp cannot.
     */
    var elapsedRealtime: Long = SystemClock.elapsedRealtime()

    /**
     * This compares against the last declared constant of the enum, so reordering an enum changes
     * which events count as the end.
     */
    val isLastEventType: Boolean
        get() = eventType == eventType::class.java.enumConstants.last()
    val isFirstEventType: Boolean
        get() = eventType == eventType::class.java.enumConstants[0]

    // Session

    @Instrumented
    data class Session(
        private val sessionEventType: SessionEventType
    ) : LogEvent(sessionEventType)

    // OVP Request

    @Instrumented
    data class OVP(
        private val ovpRequest: RequestStatus
    ) : LogEvent(ovpRequest)

    // Player

    @Instrumented
    data class PlayerInit(
        private val playerInitialisationType: StartEndPhase
    ) : LogEvent(playerInitialisationType)

    // VAC Request

    @Instrumented
    data class VAM(
        private val vacRequest: RequestStatus
    ) : LogEvent(vacRequest)

    // Addons

    @Instrumented
    data class Addon(
        private val addonEventType: AddonEventType
    ) : LogEvent(addonEventType)

    // DRM

    @Instrumented
    data class DRM(
        private val drmStatus: RequestStatus
    ) : LogEvent(drmStatus)

    // Ads Initialisation

    @Instrumented
    data class AdsLoadingStart(
        private val adsInitilisationEventType: StartEndPhase
    ) : LogEvent(adsInitilisationEventType)

    // Ads Session and Bootstrap

    @Instrumented
    data class AdsSession(
        private val adsSessionAndBootstrap: StartEndPhase
    ) : LogEvent(adsSessionAndBootstrap)

    // Manifest

    @Instrumented
    data class Manifest(
        private val manifestLoadingType: LoadingPhase
    ) : LogEvent(manifestLoadingType)

    // Buffering

    @Instrumented
    data class InitialBuffer(
        private val bufferLoadingType: LoadingPhase
    ) : LogEvent(bufferLoadingType)

    // Player Monitoring

    @Instrumented
    data class Monitoring(
        val monitoringEventType: MonitoringEventType
    ) : LogEvent(monitoringEventType)
}
