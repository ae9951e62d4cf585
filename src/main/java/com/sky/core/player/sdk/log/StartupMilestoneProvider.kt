/*
 * Turns log events into startup milestones by running each event through an ordered list of
 * mappings. The first milestone produced is emitted onto a shared flow for collectors.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.addon.common.data.StartupMilestone
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class StartupMilestoneProvider(
    @Suppress("MemberVisibilityCanBePrivate") val milestoneMappings: List<StartupMilestoneMapping<*, *>>,
) {

    /**
     * No replay, plus one buffer slot per milestone kind. Once that many milestones wait
     * undelivered, tryEmit returns false and the milestone is lost.
     */
    private val mutableMilestones: MutableSharedFlow<StartupMilestone> =
        MutableSharedFlow(0, extraBufferCapacity = StartupMilestone::class.sealedSubclasses.size)
    val milestones: SharedFlow<StartupMilestone> = mutableMilestones

    fun dispatchEvent(
        event: Event,
        timestamp: Long?,
    ) {
        // The sequence is lazy, so mappings after the first match are never tested.
        milestoneMappings.asSequence().map {
            @Suppress("UNCHECKED_CAST")
            it as StartupMilestoneMapping<Event, StartupMilestone>
        }.map {
            if (it.eventType.isInstance(event) && it.filter(event)) {
                it.milestoneFactory(timestamp)
            } else {
                null
            }
        }.firstOrNull { it != null }?.also { mutableMilestones.tryEmit(it) }
    }
}
