/*
 * Describes a finished PDP load journey as one of five launch kinds, each holding the start of the
 * measured code path and the PDP event that ended it. Every kind computes journeyElapsedTime the
 * same way, by subtracting codeStartTime from the end event's time. The PdpEvent subtype records
 * whether the journey ended with a draw or with an interaction. PdpLoadTracker chooses which kind
 * to build from its state.
 */
package com.galratec.telemetry.blended.pdpload

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration

@Instrumented
sealed interface PdpLaunch {

    val codeStartTime: Duration
    val pdpTime: PdpEvent
    val journeyElapsedTime: Duration

    /**
     * Draw carries the later of the render and images-loaded uptimes, and Interact carries the
     * recorded interaction uptime, as chosen by PdpLoadTracker.resolvePdpEvent.
     */
    @Instrumented
    sealed interface PdpEvent {
        val time: Duration

        @Instrumented
        data class Interact(override val time: Duration) : PdpEvent

        @Instrumented
        data class Draw(override val time: Duration) : PdpEvent

    }

    @Instrumented
    data class NavigateFromBrowse(
        override val codeStartTime: Duration,
        override val pdpTime: PdpEvent
    ) : PdpLaunch {

        /**
         * Recomputed on every read, never stored: a codeStartTime of 2s and a Draw at 3.5s give
         * 1.5s, and the result is negative if the event time is earlier than codeStartTime.
         */
        override val journeyElapsedTime get() = pdpTime.time - codeStartTime

        /**
         * Overridden because the generated data-class toString lists only constructor properties
         * and would leave out journeyElapsedTime.
         */
        override fun toString() =
            "NavigateFromBrowse(codeStartTime=$codeStartTime, pdpTime=$pdpTime, journeyElapsedTime=$journeyElapsedTime)"

    }

    @Instrumented
    data class NavigateFromPlayer(
        override val codeStartTime: Duration,
        override val pdpTime: PdpEvent
    ) : PdpLaunch {

        override val journeyElapsedTime get() = pdpTime.time - codeStartTime

        override fun toString() =
            "NavigateFromPlayer(codeStartTime=$codeStartTime, pdpTime=$pdpTime, journeyElapsedTime=$journeyElapsedTime)"

    }

    @Instrumented
    data class OpenMiniOrDrawer(
        override val codeStartTime: Duration,
        override val pdpTime: PdpEvent
    ) : PdpLaunch {

        override val journeyElapsedTime get() = pdpTime.time - codeStartTime

        override fun toString() =
            "OpenMiniOrDrawer(codeStartTime=$codeStartTime, pdpTime=$pdpTime, journeyElapsedTime=$journeyElapsedTime)"

    }


    @Instrumented
    data class HotForeground(
        override val codeStartTime: Duration,
        override val pdpTime: PdpEvent
    ) : PdpLaunch {

        override val journeyElapsedTime get() = pdpTime.time - codeStartTime

        override fun toString() =
            "HotForeground(codeStartTime=$codeStartTime, pdpTime=$pdpTime, journeyElapsedTime=$journeyElapsedTime)"

    }

    /**
     * Chosen over HotForeground only when an invalid-data PDP was drawn before the valid event.
     */
    @Instrumented
    data class WarmForeground(
        override val codeStartTime: Duration,
        override val pdpTime: PdpEvent
    ) : PdpLaunch {

        override val journeyElapsedTime get() = pdpTime.time - codeStartTime

        override fun toString() =
            "WarmForeground(codeStartTime=$codeStartTime, pdpTime=$pdpTime, journeyElapsedTime=$journeyElapsedTime)"

    }

}
