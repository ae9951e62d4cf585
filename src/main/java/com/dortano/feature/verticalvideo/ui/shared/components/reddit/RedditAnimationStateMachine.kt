/*
 * Defines the transition table for the Reddit animation states and RedditEvent inputs, with one
 * configure function per state. Start moves Idle to Enter, and Next then walks Enter, Bounce,
 * MoveToEnd, ColorFill, Expand and Complete in turn. Dismiss from every state except Idle returns
 * to Idle. Because the initial state is Enter, Start only matters after a Dismiss.
 * createStateMachine is the sole public entry.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import ye.d_2
import ye.g_2
import ye.h_2
import ye.i_2

private fun d_2.a_2.configureBounce() {
    e(g_2.a(RedditEvent.Next::class.java)) { f(RedditAnimationState.MoveToEnd) }
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}

private fun d_2.a_2.configureMoveToEnd() {
    e(g_2.a(RedditEvent.Next::class.java)) { f(RedditAnimationState.ColorFill) }
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}

private fun d_2.a_2.configureColorFill() {
    e(g_2.a(RedditEvent.Next::class.java)) { f(RedditAnimationState.Expand) }
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}

private fun d_2.a_2.configureExpand() {
    e(g_2.a(RedditEvent.Next::class.java)) { f(RedditAnimationState.Complete) }
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}

/**
 * There is no Next entry here, so Complete ends the sequence until a Dismiss.
 */
private fun d_2.a_2.configureComplete() {
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}

fun createStateMachine(): h_2<RedditAnimationState, RedditEvent> = i_2.a {
    configureStateMachine()
}

// Starts in Enter; Next walks through the animation steps, Dismiss returns to Idle.
private fun d_2.configureStateMachine() {
    c(RedditAnimationState.Enter)

    // Each block is keyed to one enum value by equality, so a new state needs its own line here
    // plus a configure function.
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.Idle }) { configureIdle() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.Enter }) { configureEnter() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.Bounce }) { configureBounce() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.MoveToEnd }) { configureMoveToEnd() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.ColorFill }) { configureColorFill() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.Expand }) { configureExpand() }
    f(g_2.a(RedditAnimationState::class.java).e { this == RedditAnimationState.Complete }) { configureComplete() }
}

/**
 * Start is the only event listed for Idle; Next and Dismiss have no entry.
 */
private fun d_2.a_2.configureIdle() {
    e(g_2.a(RedditEvent.Start::class.java)) { f(RedditAnimationState.Enter) }
}

private fun d_2.a_2.configureEnter() {
    e(g_2.a(RedditEvent.Next::class.java)) { f(RedditAnimationState.Bounce) }
    e(g_2.a(RedditEvent.Dismiss::class.java)) { f(RedditAnimationState.Idle) }
}
