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

    /** Interprets [LogEvent.PlayerInitEvent] as [PlayerEvent.PlayerInitializationEvent]. */
    internal class ErrorMilestone :
        EventMilestone<LogEvent.PlayerInitEvent, PlayerEvent.PlayerInitializationEvent>(
            LogEvent.PlayerInitEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.PlayerInitializationEvent(it) },
        )

    /** Interprets [LogEvent.SessionEvent] as [PlayerEvent.PlayoutRequestEvent]. */
    internal class CompletionMilestone :
        EventMilestone<LogEvent.SessionEvent, PlayerEvent.PlayoutRequestEvent>(
            LogEvent.SessionEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.PlayoutRequestEvent(it) },
        )

    /** Maps [LogEvent.InitialBufferEvent] events to [PlayerEvent.InitialBufferEvent] milestones. */
    internal class BufferMilestone : EventMilestone<LogEvent.InitialBufferEvent, PlayerEvent.InitialBufferEvent>(
        LogEvent.InitialBufferEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.InitialBufferEvent(it) },
    )

    /** Maps [LogEvent.DrmEvent] events to [PlayerEvent.DrmEvent] milestones. */
    internal class SeekMilestone : EventMilestone<LogEvent.DrmEvent, PlayerEvent.DrmEvent>(
        LogEvent.DrmEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.DrmEvent(it) },
    )

    /** Maps [LogEvent.ManifestEvent] events to [PlayerEvent.ManifestEvent] milestones. */
    internal class StateChangeMilestone :
        EventMilestone<LogEvent.ManifestEvent, PlayerEvent.ManifestEvent>(
            LogEvent.ManifestEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.ManifestEvent(it) },
        )

    /** Interprets [LogEvent.AdsLoadingStartEvent] as [PlayerEvent.AdsLoadingStartEvent]. */
    internal class ContentMilestone :
        EventMilestone<LogEvent.AdsLoadingStartEvent, PlayerEvent.AdsLoadingStartEvent>(
            LogEvent.AdsLoadingStartEvent::class,
            isInterested = { it.isLastEventType() },
            milestoneFactory = { PlayerEvent.AdsLoadingStartEvent(it) },
        )

    /** Interprets [LogEvent.AddonEvent] as [PlayerEvent.AddonsEvent]. */
    internal class PlaybackMilestone : EventMilestone<LogEvent.AddonEvent, PlayerEvent.AddonsEvent>(
        LogEvent.AddonEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.AddonsEvent(it) },
    )

    /** Maps [LogEvent.AdsSessionEvent] events to [PlayerEvent.AdSessionEvent] milestones. */
    internal class AdMilestone : EventMilestone<LogEvent.AdsSessionEvent, PlayerEvent.AdSessionEvent>(
        LogEvent.AdsSessionEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.AdSessionEvent(it) },
    )

    /** Maps [LogEvent.VacEvent] events to [PlayerEvent.SessionPlayingEvent] milestones. */
    internal class MidpointMilestone : EventMilestone<LogEvent.VacEvent, PlayerEvent.SessionPlayingEvent>(
        LogEvent.VacEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.SessionPlayingEvent(it) },
    )

    /** Maps [LogEvent.VamEvent] events to [PlayerEvent.VamEvent] milestones. */
    internal class StopMilestone : EventMilestone<LogEvent.VamEvent, PlayerEvent.VamEvent>(
        LogEvent.VamEvent::class,
        isInterested = { it.isLastEventType() },
        milestoneFactory = { PlayerEvent.VamEvent(it) },
    )

    /** Maps [LogEvent.MonitoringEvent]s of type [MonitoringEventType.Paused] to [PlayerEvent.MonitoringPausedEvent] milestones. */
    internal class PausedMilestone :
        EventMilestone<LogEvent.MonitoringEvent, PlayerEvent.MonitoringPausedEvent>(
            LogEvent.MonitoringEvent::class,
            isInterested = { (it as LogEvent.MonitoringEvent).monitoringEventType == MonitoringEventType.Paused },
            milestoneFactory = { PlayerEvent.MonitoringPausedEvent(it) },
        )

    /** Maps [LogEvent.MonitoringEvent]s of type [MonitoringEventType.Resumed] to [PlayerEvent.MonitoringResumedEvent] milestones. */
    internal class ResumedMilestone :
        EventMilestone<LogEvent.MonitoringEvent, PlayerEvent.MonitoringResumedEvent>(
            LogEvent.MonitoringEvent::class,
            isInterested = { (it as LogEvent.MonitoringEvent).monitoringEventType == MonitoringEventType.Resumed },
            milestoneFactory = { PlayerEvent.MonitoringResumedEvent(it) },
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
