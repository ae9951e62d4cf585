package com.sky.core.player.sdk.log

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import playback2.PlayerEvent

internal class MilestoneTracker(milestoneEventInterests: List<EventMilestone<out LogEvent, out PlayerEvent>>) {
    private val interests = milestoneEventInterests
    /**
     * Extra buffer holds one event per sealed PlayerEvent subclass, so tryEmit can succeed without
     * a collector suspending.
     */
    private val milestoneFlow = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = PlayerEvent::class.sealedSubclasses.size)
    val milestones: SharedFlow<PlayerEvent> = milestoneFlow

    /**
     * Interests are checked in list order and the first match wins, so list order sets priority
     * when several interests accept one event.
     */
    private fun findMilestone(event: LogEvent, duration: Long?): PlayerEvent? {
        interests.forEach { interest ->
            val milestone = interest.milestoneFor(event, duration)
            if (milestone != null) {
                return milestone
            }
        }
        return null
    }

    /**
     * Tries to emit the milestone of the first interest that matches the event, built with the given duration.
     * Returns `null` when no interest matches.
     */
    fun emitMilestone(event: LogEvent, duration: Long?) = findMilestone(event, duration)?.let {
        // Yields false when the buffer is full and the milestone is dropped; null means no
        // interest matched.
        milestoneFlow.tryEmit(it)
    }
}
