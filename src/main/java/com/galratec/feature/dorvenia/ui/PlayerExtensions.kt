package com.galratec.feature.dorvenia.ui

import com.dortano.player.engine.QueueState
import com.dortano.player.ui.StringViewId
import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.playback.SessionState

/**
 * Extension functions for player lifecycle events and progress calculations in the Mini PDP UI.
 */

/**
 * Suspends until the player registered for the given view ID finishes playing an item.
 *
 * Once the player's session reaches the "finished" state, the provided block is executed
 * with the player's view ID, if that ID is a [StringViewId].
 *
 * @param viewId The view ID of the player to monitor
 * @param block A suspend function to execute when the player finishes playing an item.
 *              The ID of the player that finished playback is passed as a parameter.
 */
public suspend fun DorveNiaPlayerRegistry.awaitForFinishedItem(
    viewId: ViewId,
    block: suspend (StringViewId) -> Unit,
) {
    // Only a change to this view's entry is emitted, so unrelated players updating the registry do
    // not re-run the check. The block runs at most once, and never for a non-string view ID.
    players
        .map { it[viewId] }
        .distinctUntilChanged()
        .mapNotNull {
            // Queued, errored and absent players have no session to inspect, so they are dropped
            // rather than ending the wait.
            when (it) {
                is QueueState.Active -> it.sessionState
                is QueueState.Stopped -> it.sessionState
                is QueueState.Queued, is QueueState.Errored, null -> null
            }
        }.first { it.sessionStatus is SessionState.SessionStatus.Finished }
        .let {
            (viewId as? StringViewId)?.value?.let { id -> block(StringViewId(id)) }
        }
}

/**
 * Suspends until the active player registered for the given view ID is playing, then executes
 * the provided block with the player's view ID, if that ID is a [StringViewId].
 */
public suspend fun DorveNiaPlayerRegistry.awaitForPlayingItem(
    viewId: ViewId,
    block: suspend (StringViewId) -> Unit,
) {
    // A stopped player never counts here; only an active one reaching Playing resumes the caller.
    players
        .map { it[viewId] }
        .distinctUntilChanged()
        .filterIsInstance<QueueState.Active>()
        .first { it.sessionState.sessionStatus is SessionState.SessionStatus.Playing }
        .let {
            (viewId as? StringViewId)?.value?.let { id -> block(StringViewId(id)) }
        }
}

/**
 * Returns the current progress divided by the asset duration, or 0 when there is no active
 * session or duration state. A missing asset duration counts as 1.
 */
public fun QueueState.progressFraction(): Float =
    asActive()?.sessionState?.run {
        // Missing duration state gives 0, not a division; with no current progress the fraction is
        // 0 as well.
        durationState?.run {
            val current = currentProgress?.inWholeMilliseconds?.toFloat() ?: 0f
            // With no asset duration the divisor is 1, so the result is the raw progress value,
            // e.g. progress 42 gives 42, not a fraction in 0..1.
            val total =  assetDuration?.inWholeMilliseconds?.toFloat() ?: 1f
            current / total
        } ?: 0f
    } ?: 0f
