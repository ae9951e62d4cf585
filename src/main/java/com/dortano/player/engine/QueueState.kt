/*
 * Models one queue slot at each lifecycle stage: queued with only its item and position, active
 * with session and extras state, stopped with a possibly absent item, and errored with the failure
 * and a message to show. Every state carries a queue position.
 */
package com.dortano.player.engine

import app.error2.AppError
import app.playback.ExtrasState
import app.playback.PlaybackItem
import app.playback.SessionState

sealed class QueueState(
    open val item: PlaybackItem?,
    open val queuePosition: Int,
) {
    /**
     * Returns null for every state other than Active, so callers can branch without a type check.
     */
    fun asActive(): Active? = this as? Active

    data class Queued(
        override val item: PlaybackItem,
        override val queuePosition: Int,
    ) : QueueState(item, queuePosition)

    data class Active(
        override val item: PlaybackItem,
        override val queuePosition: Int,
        val sessionState: SessionState,
        val extrasState: ExtrasState = ExtrasState(),
    ) : QueueState(item, queuePosition)

    data class Stopped(
        override val item: PlaybackItem?,
        override val queuePosition: Int,
        val sessionState: SessionState,
    ) : QueueState(item, queuePosition)

    data class Errored(
        override val item: PlaybackItem,
        override val queuePosition: Int,
        val sessionState: SessionState,
        val error: AppError,
        val errorMessage: ErrorMessage,
    ) : QueueState(item, queuePosition) {
        data class ErrorMessage(
            val title: String?,
            val subtitle: String,
        )
    }
}

/** The name some callers give the queue state. */
typealias TemplateType = QueueState
