/*
 * A SharingStarted policy that starts sharing whenever a subscriber is present. When the count
 * falls to zero, it stops and clears the replay cache, either after stopTimeoutMillis or at once.
 * The delay applies only if the count has never exceeded
 * maxConcurrentSubscribersToAllowStopTimeout and has not come back during an earlier delay.
 * command keeps a small state machine in local variables for each call and updates it on every
 * subscription count. transformLatest cancels a pending delay when the count changes.
 */
package com.sky.core.player.sdk.common.coroutines

import com.sky.core.player.sdk.util.PrivateCoreVideoApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.transformLatest

@PrivateCoreVideoApi
@Suppress("FunctionNaming")
public class StartedWhileSubscribedLimitedReplay(
    private val stopTimeoutMillis: Long,
    private val maxConcurrentSubscribersToAllowStopTimeout: Int = 1,
) : SharingStarted {

    init {
        require(stopTimeoutMillis >= 0) { "stopTimeoutMillis cannot be negative" }
        require(maxConcurrentSubscribersToAllowStopTimeout >= 0) {
            "maxConcurrentSubscribersToAllowStopTimeout cannot be negative"
        }
    }

    override fun command(
        subscriptionCount: StateFlow<Int>,
    ): Flow<SharingCommand> {
        // state and prevState are always assigned together; isInDelay marks a pending stop timeout
        // that a new subscriber may cancel.
        var state = State.NOT_STARTED
        var prevState = state
        var isInDelay = false
        return subscriptionCount
            .transformLatest { count ->
                if (count > 0) {
                    val newState = when (prevState) {
                        State.NOT_STARTED, State.STARTED -> {
                            when {
                                // With the default limit of 1, counts 1 then 2 reach
                                // STARTED_EXCEEDED_COUNT, so the later drop to 0 stops without
                                // delay.
                                count > maxConcurrentSubscribersToAllowStopTimeout -> State.STARTED_EXCEEDED_COUNT
                                // A subscriber arriving during the timeout cancels the delay
                                // through transformLatest and leaves isInDelay true, so the next
                                // stop is immediate.
                                isInDelay -> {
                                    isInDelay = false
                                    State.STARTED_WHILE_IN_DELAY
                                }
                                else -> State.STARTED
                            }
                        }
                        // Once exceeded, the state stays so until a stop resets it to NOT_STARTED.
                        State.STARTED_EXCEEDED_COUNT -> State.STARTED_EXCEEDED_COUNT
                        State.STARTED_WHILE_IN_DELAY -> {
                            if (count > maxConcurrentSubscribersToAllowStopTimeout) {
                                State.STARTED_EXCEEDED_COUNT
                            } else {
                                State.STARTED_WHILE_IN_DELAY
                            }
                        }
                    }
                    prevState = newState.also { state = it }
                    emit(SharingCommand.START)
                } else {
                    // Only STARTED waits; with a limit of 0 every subscriber exceeds it, so every
                    // stop is immediate.
                    val delayMs = when (state) {
                        State.NOT_STARTED, State.STARTED_EXCEEDED_COUNT, State.STARTED_WHILE_IN_DELAY -> 0L
                        State.STARTED -> {
                            isInDelay = true
                            stopTimeoutMillis
                        }
                    }
                    delay(delayMs)
                    // Reached only if no new count cancelled the delay.
                    prevState = State.NOT_STARTED.also { state = it }
                    isInDelay = false
                    emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
                }
            }
            .dropWhile { it != SharingCommand.START } // don't emit any STOP/RESET_BUFFER to start with, only START
            .distinctUntilChanged() // don't leak multiple sequential starts
    }

    /**
     * Instances with equal parameters are equal, matching hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is StartedWhileSubscribedLimitedReplay &&
                stopTimeoutMillis == other.stopTimeoutMillis &&
                maxConcurrentSubscribersToAllowStopTimeout ==
                other.maxConcurrentSubscribersToAllowStopTimeout

    override fun hashCode(): Int = 31 * stopTimeoutMillis.hashCode() +
        maxConcurrentSubscribersToAllowStopTimeout.hashCode()

    /**
     * Zero-valued parameters are omitted, so two zeros print an empty argument list.
     */
    override fun toString(): String {
        val params = mutableListOf<String>()
        if (stopTimeoutMillis > 0) params.add("stopTimeout=${stopTimeoutMillis}ms")
        if (maxConcurrentSubscribersToAllowStopTimeout > 0) {
            params.add(
                "maxStopTimeoutSubscribers=$maxConcurrentSubscribersToAllowStopTimeout"
            )
        }
        return "StartedWhileSubscribedLimitedReplay(${params.joinToString()})"
    }

    enum class State {
        NOT_STARTED,
        STARTED,
        STARTED_EXCEEDED_COUNT,
        STARTED_WHILE_IN_DELAY,
    }
}
