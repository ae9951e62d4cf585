/*
 * Start leaves Idle, Next advances one step, and Dismiss resets to Idle.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

sealed interface RedditEvent {
    data object Start : RedditEvent
    data object Next : RedditEvent
    data object Dismiss : RedditEvent
}
