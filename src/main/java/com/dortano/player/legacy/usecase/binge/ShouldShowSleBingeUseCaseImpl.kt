/*
 * Produces a visibility Flow. When the LiveTorviVik flag is off, it emits a single false. When the
 * flag is on, it emits whether the non-null playback position has reached or passed the non-null
 * duration.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.repository.SessionStateRepository
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import playeractions.VisibilityFlagQuery

class ShouldShowSleBingeUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val sessionStateRepository: SessionStateRepository
) : VisibilityFlagQuery {

    override fun invoke(): Flow<Boolean> = flow {
        if (!featureFlags.isEnabled(FeatureFlag2.LiveTorviVik)) {
            emit(false)
            // Ends the flow here, so no position-based values follow the single false.
            return@flow
        }

        // combine waits until both sources have a value, then recomputes on each new one. Repeated
        // positions are dropped. For example, position 5000 with duration 5000 gives true.
        val endOfStream = combine(
            sessionStateRepository.observePlaybackPosition().filterNotNull().distinctUntilChanged(),
            sessionStateRepository.observePlaybackDuration().filterNotNull(),
            { currentPosition: Long, duration: Long -> currentPosition >= duration }
        )

        emitAll(endOfStream)
    }
}
