package com.galratec.telemetry.blended.appload

import kotlin.time.Duration

/**
 * Interface representing various types of app startup timing scenarios. Each type of startup event
 * is represented by a specific implementation of this interface. Each startup type defines the
 * timing for events such as the start of start-up and the time other user events occur.
 */
interface StartupTiming {
    /**
     * User events can either be drawing the UI or interacting with it. Each of those carries the
     * time at which it completed.
     */
    sealed interface UserEvent {
        /**
         * For both Draw and Interact this is the raw event time; each StartupTiming subtracts its
         * own start points from it.
         */
        val journeyElapsedTime: Duration

        data class Draw(
            val time: Duration
        ) : UserEvent {
            override val journeyElapsedTime: Duration get() = time
        }

        data class Interact(
            val time: Duration
        ) : UserEvent {
            override val journeyElapsedTime: Duration get() = time
        }
    }

    /** The user event that ends the measured startup journey. */
    val mainSectionTime: UserEvent

    val journeyElapsedTime: Duration
    val codeStartTime: Duration

    /** The time of the user interaction, for starts with profiles; null otherwise. */
    val userInteractionDuration: Duration?

    /** The time the first app screen was shown, for starts with profiles; null otherwise. */
    val firstAppScreenDuration: Duration?

    /** Represents a full cold start. */
    data class FullColdStart(
        override val codeStartTime: Duration,
        override val mainSectionTime: UserEvent
    ) : StartupTiming {
        // A plain subtraction with no check, so a main section time earlier than codeStartTime
        // gives a negative duration.
        override val journeyElapsedTime: Duration
            get() = mainSectionTime.journeyElapsedTime - codeStartTime
        // Only the starts with profiles set this and firstAppScreenDuration; every other start
        // type leaves both null.
        override val userInteractionDuration: Duration? = null
        override val firstAppScreenDuration: Duration? = null

        // Written by hand so that the computed journeyElapsedTime shows up in logs, which the
        // generated data class form would leave out because it only lists constructor properties.
        override fun toString(): String =
            "FullColdStart(codeStartTime=$codeStartTime, mainSectionTime=$mainSectionTime, journeyElapsedTime=$journeyElapsedTime)"
    }

    /**
     * Represents a full cold start with profiles. The time between the first app screen and the
     * user interaction is left out of the journey time.
     */
    data class FullColdStartWithProfiles(
        override val codeStartTime: Duration,
        val firstAppScreenTime: Duration,
        val userInteractionTime: Duration,
        override val mainSectionTime: UserEvent
    ) : StartupTiming {
        override val journeyElapsedTime: Duration
            get() {
                // This local shadows the property of the same name, so it holds the span from the
                // interaction to the main section, not userInteractionTime itself.
                val userInteractionDuration = mainSectionTime.journeyElapsedTime - userInteractionTime
                // Journey time is two segments added together, so the gap between the first app
                // screen and the user interaction is never counted. For example, code start 100ms,
                // first screen 400ms, interaction 2000ms and main section 2300ms give 300ms +
                // 300ms = 600ms, not 2200ms.
                return (firstAppScreenTime - codeStartTime) + userInteractionDuration
            }
        /**
         * Despite the name, this holds the raw interaction time as passed in, not a span measured
         * from another point.
         */
        override val userInteractionDuration: Duration = userInteractionTime
        override val firstAppScreenDuration: Duration = firstAppScreenTime

        override fun toString(): String =
            "FullColdStartWithProfiles(codeStartTime=$codeStartTime, firstAppScreenTime=$firstAppScreenTime, userInteractionTime=$userInteractionTime, mainSectionTime=$mainSectionTime, journeyElapsedTime=$journeyElapsedTime)"
    }

    /** Represents a hot start. */
    data class HotStart(
        override val codeStartTime: Duration,
        override val mainSectionTime: UserEvent
    ) : StartupTiming {
        override val journeyElapsedTime: Duration
            get() = mainSectionTime.journeyElapsedTime - codeStartTime
        override val userInteractionDuration: Duration? = null
        override val firstAppScreenDuration: Duration? = null

        override fun toString(): String =
            "HotStart(codeStartTime=$codeStartTime, mainSectionTime=$mainSectionTime, journeyElapsedTime=$journeyElapsedTime)"
    }

    /** Represents a warm start. */
    data class WarmStart(
        override val codeStartTime: Duration,
        override val mainSectionTime: UserEvent
    ) : StartupTiming {
        override val journeyElapsedTime: Duration
            get() = mainSectionTime.journeyElapsedTime - codeStartTime
        override val userInteractionDuration: Duration? = null
        override val firstAppScreenDuration: Duration? = null

        override fun toString(): String =
            "WarmStart(codeStartTime=$codeStartTime, mainSectionTime=$mainSectionTime, journeyElapsedTime=$journeyElapsedTime)"
    }

    /**
     * Represents a frozen start with profiles. The time between the first app screen and the user
     * interaction is left out of the journey time.
     */
    data class FrozenStartWithProfiles(
        override val codeStartTime: Duration,
        val firstAppScreenTime: Duration,
        val userInteractionTime: Duration,
        override val mainSectionTime: UserEvent
    ) : StartupTiming {
        override val journeyElapsedTime: Duration
            get() {
                val userInteractionDuration = mainSectionTime.journeyElapsedTime - userInteractionTime
                // Uses the same two-segment sum as FullColdStartWithProfiles, so the wait between
                // the first app screen and the user interaction is excluded here too.
                return (firstAppScreenTime - codeStartTime) + userInteractionDuration
            }
        override val userInteractionDuration: Duration = userInteractionTime
        override val firstAppScreenDuration: Duration = firstAppScreenTime

        override fun toString(): String =
            "FrozenStartWithProfiles(codeStartTime=$codeStartTime, firstAppScreenTime=$firstAppScreenTime, userInteractionTime=$userInteractionTime, mainSectionTime=$mainSectionTime, journeyElapsedTime=$journeyElapsedTime)"
    }
}
