/*
 * Wraps a LoadControl and passes on to it every member not overridden here, but keeps loading
 * going right after a track selection until 5 s is buffered. onTracksSelected trims the allocator
 * and sets a flag that shouldContinueLoading reads and clears. Each shouldContinueLoading call
 * also publishes the allocator's byte totals when a subscription manager is given.
 */
package com.comcast.helio.api.player

import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.comcast.helio.subscription.AllocationEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BufferingLoadControl(
    private val loadControl: LoadControl,
    private val eventSubscriptionManager: EventSubscriptionManager?
) : LoadControl by loadControl {

    private var tracksSelected = false

    override fun onTracksSelected(
        parameters: LoadControl.Parameters,
        trackGroups: TrackGroupArray,
        trackSelections: Array<out ExoTrackSelection?>
    ) {
        loadControl.onTracksSelected(parameters, trackGroups, trackSelections)

        // The allocator is the wrapped control's own one, trimmed only after it has handled the
        // new selection.
        allocator.trim()
        tracksSelected = true
    }

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        var result = loadControl.shouldContinueLoading(parameters)

        // Right after a track selection, answer true while the value stays below 5 s;
        // otherwise fall back to the wrapped control's answer
        if (tracksSelected && parameters.bufferedDurationUs < 5000000L) {
            result = true
        } else {
            // Cleared once 5000000 µs is reached, so a later buffer drop gets only the wrapped
            // answer.
            tracksSelected = false
        }

        eventSubscriptionManager?.publish(
            event = AllocationEvent(
                allocated = allocator.totalBytesAllocated,
                allocationSize = allocator.individualAllocationLength,
                allocatedCount = allocator.totalBytesAllocated / allocator.individualAllocationLength.coerceAtLeast(1)
            )
        )

        return result
    }

    private companion object
}
