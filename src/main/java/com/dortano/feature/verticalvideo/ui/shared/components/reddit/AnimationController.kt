/*
 * Runs a multi-stage animation by driving a state machine and playing the animation tied to each
 * stage it enters. start plays the opening delay and enter animation, then sends NextEvent. Each
 * valid transition updates stageState, reports the new stage through onStageChange and launches a
 * job. That job animates the shared values, then usually sends NextEvent again, so stages chain
 * until a stage with no animation ends the run. Only one stage job runs at a time, because each
 * new transition cancels transitionJob first.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.tween
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import statemachine.StateMachine

/**
 * Animates the values in animatables inside the caller's scope, so the animations stop when that
 * scope is cancelled.
 */
@Instrumented
internal class AnimationController(
    private val config: MultiStageAnimationConfig,
    private val animatables: RedditAnimationValues,
    private val scope: CoroutineScope,
    private val onStageChange: (RedditAnimationState) -> Unit,
) {
    private val stateMachine = createStateMachine()
    /**
     * Mirrors the machine's state; it is written only after a valid transition.
     */
    private val stageState = MutableStateFlow(stateMachine.currentState)
    private val stage = stageState.asStateFlow()

    /**
     * Holds the job for the current stage; it is replaced on every transition so two stages never
     * animate the same values at once.
     */
    private var transitionJob: Job? = null
    private var started = false

    /**
     * coroutineScope suspends until both parallel animations finish, so NextEvent is sent only
     * after the slower one ends.
     */
    private suspend fun executeEnterAnimation() {
        // Durations are cut to whole milliseconds for tween; 450.7 ms becomes 450.
        val enterDuration = config.enterDuration.inWholeMilliseconds.toInt()
        coroutineScope {
            launch { animatables.contentScale.animateTo(1f, tween(enterDuration, 0)) }
            launch { animatables.contentAlpha.animateTo(1f, tween(enterDuration, 0)) }
        }
    }

    private suspend fun executeExpandAnimation() {
        val expandDuration = config.expandDuration.inWholeMilliseconds.toInt()
        coroutineScope {
            launch { animatables.buttonExpandProgress.animateTo(1f, tween(expandDuration, 0)) }
            launch { animatables.cornerRadiusProgress.animateTo(0f, tween(expandDuration, 0)) }
        }
    }

    /**
     * Slides the square to targetTranslationX while a second coroutine fades and scales the square
     * in once enough of the slide is done.
     */
    private suspend fun executeMoveToEndAnimation() {
        val moveToEndDuration = config.moveToEndDuration.inWholeMilliseconds.toInt()
        val squareAppearDuration = 300
        // Makes sure the appear animation is launched at most once per call.
        var squareAppeared = false

        coroutineScope {
            val horizontalMovementJob =
                launch {
                    animatables.squareTranslationX.animateTo(
                        animatables.targetTranslationX,
                        tween(moveToEndDuration, 0),
                    )
                }

            launch {
                // Polls the translation roughly once per frame until it finishes.
                while (horizontalMovementJob.isActive) {
                    val totalDistance = animatables.initialSquareTranslationX
                    val currentPosition = animatables.squareTranslationX.value
                    // Progress is the share of the starting offset already covered on the way to
                    // zero: starting at 200 and now at 50 gives (200 - 50) / 200 = 0.75. A zero
                    // start counts as finished, which also avoids dividing by zero.
                    val horizontalProgress = if (totalDistance == 0f) 1f else (totalDistance - currentPosition) / totalDistance

                    if (horizontalProgress >= config.containerAppearThreshold && !squareAppeared) {
                        squareAppeared = true
                        // This suspends the poller for the 300 ms appear animation. If the slide
                        // ends before the threshold is reached, the square does not appear in this
                        // stage.
                        coroutineScope {
                            launch { animatables.squareScale.animateTo(1f, tween(squareAppearDuration, 0)) }
                            launch { animatables.squareAlpha.animateTo(1f, tween(squareAppearDuration, 0)) }
                        }
                    }

                    // 16 ms is about one frame at 60 Hz.
                    delay(16)
                }
            }

            // After the slide ends, the scope still waits for the poller, which leaves its loop on
            // the next check.
            horizontalMovementJob.join()
        }
    }

    private suspend fun executeColorFillAnimation() {
        val colorFillDuration = config.colorFillDuration.inWholeMilliseconds.toInt()
        val expandDuration = config.expandDuration.inWholeMilliseconds.toInt()
        // The expand animation starts part-way through the fill: with 600 ms and a threshold of
        // 0.4 it starts after 240 ms. The stage lasts until both the fill and the expand finish.
        val expandStartDelay = (colorFillDuration * config.expandStartThreshold).toLong()

        coroutineScope {
            launch {
                animatables.rippleProgress.animateTo(1f, tween(colorFillDuration, 0))
            }
            launch {
                delay(expandStartDelay)
                launch { animatables.buttonExpandProgress.animateTo(1f, tween(expandDuration, 0)) }
                launch { animatables.cornerRadiusProgress.animateTo(0f, tween(expandDuration, 0)) }
            }
        }
    }

    /**
     * Reuses enterDuration to reverse the square, button and slide, and snaps the corner and
     * ripple back at once. contentScale and contentAlpha are left as they are.
     */
    private suspend fun executeDismissAnimation() {
        val exitDuration = config.enterDuration.inWholeMilliseconds.toInt()

        coroutineScope {
            launch { animatables.squareScale.animateTo(0f, tween(exitDuration, 0)) }
            launch { animatables.squareAlpha.animateTo(0f, tween(exitDuration, 0)) }
            launch { animatables.buttonExpandProgress.animateTo(0f, tween(exitDuration, 0)) }
            launch { animatables.cornerRadiusProgress.snapTo(1f) }
            launch { animatables.rippleProgress.snapTo(0f) }
            launch {
                animatables.squareTranslationX.animateTo(
                    animatables.initialSquareTranslationX,
                    tween(exitDuration, 0),
                )
            }
        }
    }

    private fun executeTransition(
        fromState: RedditAnimationState,
        toState: RedditAnimationState,
        event: RedditEvent,
    ) {
        // A dismiss that arrives during MoveToEnd stops the slide here before the dismiss
        // animation runs.
        transitionJob?.cancel()
        transitionJob =
            scope.launch {
                when {
                    event is RedditEvent.DismissEvent && toState == RedditAnimationState.Idle -> {
                        executeDismissAnimation()
                        // A dismiss sends no NextEvent, so the chain stops at Idle.
                        return@launch
                    }
                    fromState == RedditAnimationState.Idle && toState == RedditAnimationState.Enter -> {
                        delay(config.initialDelay.inWholeMilliseconds)
                        executeEnterAnimation()
                        // dispatchEvent cancels transitionJob, which is this job, so it must be
                        // the last step of the branch.
                        dispatchEvent(RedditEvent.NextEvent)
                        return@launch
                    }
                }

                when (toState) {
                    RedditAnimationState.Bounce -> {
                        // Bounce has no animation of its own; it only waits out bounceDuration.
                        delay(config.bounceDuration.inWholeMilliseconds)
                        dispatchEvent(RedditEvent.NextEvent)
                    }
                    RedditAnimationState.Expand -> {
                        executeExpandAnimation()
                        dispatchEvent(RedditEvent.NextEvent)
                    }
                    RedditAnimationState.MoveToEnd -> {
                        executeMoveToEndAnimation()
                        dispatchEvent(RedditEvent.NextEvent)
                    }
                    RedditAnimationState.ColorFill -> {
                        executeColorFillAnimation()
                        dispatchEvent(RedditEvent.NextEvent)
                    }
                    else -> {}
                }
            }
    }

    fun dispatchEvent(event: RedditEvent) {
        // The state is read before transition() because the call moves the machine on.
        val previousState = stateMachine.currentState
        val transition = stateMachine.transition(event)
        // Invalid events are ignored, with no state change and no callback.
        if (transition is StateMachine.Transition.Valid) {
            stageState.value = transition.target
            onStageChange(transition.target)
            executeTransition(previousState, transition.target, event)
        }
    }

    fun start() {
        if (started) return
        started = true
        // Reports Enter without moving the machine or stageState. The NextEvent sent after the
        // enter animation is what first advances the machine.
        onStageChange(RedditAnimationState.Enter)
        transitionJob =
            scope.launch {
                delay(config.initialDelay.inWholeMilliseconds)
                executeEnterAnimation()
                dispatchEvent(RedditEvent.NextEvent)
            }
    }
}
