package com.sky.core.player.sdk.log

import kotlin.reflect.KClass
import playback2.PlayerEvent

// Note the distinction between LogEvent and PlayerEvent below.

/**
 * Interprets a [LogEvent] of type [T] as a milestone [PlayerEvent] of type [U].
 */
internal abstract class EventMilestone<T : LogEvent, U : PlayerEvent> private constructor(
    private val eventClass: KClass<T>,
    private val isInterested: (LogEvent) -> Boolean,
    private val milestoneFactory: (Long?) -> U,
) {
    /**
     * Determines if this [LogEvent] interpreter is interested in the specified [LogEvent].
     *
     * @param event [LogEvent] to check
     * @return `true` if this handler is interested in the specified [LogEvent], `false` otherwise.
     */
    private fun matches(event: LogEvent) = eventClass.isInstance(event) && isInterested(event)

    /**
     * Creates a milestone ([PlayerEvent]) for the specified [LogEvent] and duration.
     *
     * @param event The internal tracking [LogEvent] emitted by player events.
     * @param duration The duration associated with the [event].
     * @return A [PlayerEvent] representing the milestone for the given event and duration.
     */
    fun milestoneFor(event: LogEvent, duration: Long?): U? = if (matches(event)) milestoneFactory(duration) else null

    // region Milestones

    /** Interprets [LogEvent.PlayerInitEvent] as [PlayerEvent.PlayerInitialization]. */
    internal class ErrorMilestone :
        EventMilestone<LogEvent.PlayerInitEvent, PlayerEvent.PlayerInitialization>(
            LogEvent.PlayerInitEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.PlayerInitialization(it) },
        )

    /** Interprets [LogEvent.SessionEvent] as [PlayerEvent.PlayoutRequest]. */
    internal class CompletionMilestone :
        EventMilestone<LogEvent.SessionEvent, PlayerEvent.PlayoutRequest>(
            LogEvent.SessionEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.PlayoutRequest(it) },
        )

    /** Maps [LogEvent.InitialBufferEvent] events to [PlayerEvent.InitialBuffer] milestones. */
    internal class BufferMilestone : EventMilestone<LogEvent.InitialBufferEvent, PlayerEvent.InitialBuffer>(
        LogEvent.InitialBufferEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.InitialBuffer(it) },
    )

    /** Maps [LogEvent.DrmEvent] events to [PlayerEvent.DRM] milestones. */
    internal class SeekMilestone : EventMilestone<LogEvent.DrmEvent, PlayerEvent.DRM>(
        LogEvent.DrmEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.DRM(it) },
    )

    /** Maps [LogEvent.ManifestEvent] events to [PlayerEvent.Manifest] milestones. */
    internal class StateChangeMilestone :
        EventMilestone<LogEvent.ManifestEvent, PlayerEvent.Manifest>(
            LogEvent.ManifestEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.Manifest(it) },
        )

    /** Interprets [LogEvent.AdsLoadingStartEvent] as [PlayerEvent.AdsLoadingStart]. */
    internal class ContentMilestone :
        EventMilestone<LogEvent.AdsLoadingStartEvent, PlayerEvent.AdsLoadingStart>(
            LogEvent.AdsLoadingStartEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.AdsLoadingStart(it) },
        )

    /** Interprets [LogEvent.AddonEvent] as [PlayerEvent.Addons]. */
    internal class PlaybackMilestone : EventMilestone<LogEvent.AddonEvent, PlayerEvent.Addons>(
        LogEvent.AddonEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.Addons(it) },
    )

    /** Maps [LogEvent.AdsSessionEvent] events to [PlayerEvent.AdSession] milestones. */
    internal class AdMilestone : EventMilestone<LogEvent.AdsSessionEvent, PlayerEvent.AdSession>(
        LogEvent.AdsSessionEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.AdSession(it) },
    )

    /** Maps [LogEvent.VacEvent] events to [PlayerEvent.SessionPlaying] milestones. */
    internal class MidpointMilestone : EventMilestone<LogEvent.VacEvent, PlayerEvent.SessionPlaying>(
        LogEvent.VacEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.SessionPlaying(it) },
    )

    /** Maps [LogEvent.VamEvent] events to [PlayerEvent.VAM] milestones. */
    internal class StopMilestone : EventMilestone<LogEvent.VamEvent, PlayerEvent.VAM>(
        LogEvent.VamEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.VAM(it) },
    )

    /** Maps [LogEvent.MonitoringEvent]s of type [MonitoringEventType.Paused] to [PlayerEvent.MonitoringPaused] milestones. */
    internal class PausedMilestone :
        EventMilestone<LogEvent.MonitoringEvent, PlayerEvent.MonitoringPaused>(
            LogEvent.MonitoringEvent::class,
            isInterested = { (it as LogEvent.MonitoringEvent).monitoringEventType == MonitoringEventType.Paused },
            milestoneFactory = { PlayerEvent.MonitoringPaused(it) },
        )

    /** Maps [LogEvent.MonitoringEvent]s of type [MonitoringEventType.Resumed] to [PlayerEvent.MonitoringResumed] milestones. */
    internal class ResumedMilestone :
        EventMilestone<LogEvent.MonitoringEvent, PlayerEvent.MonitoringResumed>(
            LogEvent.MonitoringEvent::class,
            isInterested = { (it as LogEvent.MonitoringEvent).monitoringEventType == MonitoringEventType.Resumed },
            milestoneFactory = { PlayerEvent.MonitoringResumed(it) },
        )

    // endregion

    companion object {

        // The order of the list is the priority of the event milestones.

        /** Default milestones. */
        internal fun defaultMilestones() = listOf(
            PlaybackMilestone(), // LogEvent.AddonEvent
            ErrorMilestone(), // LogEvent.PlayerInitEvent
            SeekMilestone(), // LogEvent.DrmEvent
            ContentMilestone(), // LogEvent.AdsLoadingStartEvent
            StopMilestone(), // LogEvent.VamEvent
            AdMilestone(), // LogEvent.AdsSessionEvent
            CompletionMilestone(), // LogEvent.SessionEvent
            StateChangeMilestone(), // LogEvent.ManifestEvent
            BufferMilestone(), // LogEvent.InitialBufferEvent
            MidpointMilestone(), // LogEvent.VacEvent
            PausedMilestone(), // LogEvent.MonitoringEvent
            ResumedMilestone(), // LogEvent.MonitoringEvent
        )
    }
}
