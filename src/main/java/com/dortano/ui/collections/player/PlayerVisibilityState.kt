package com.dortano.ui.collections.player

import androidx.compose.runtime.mutableStateOf

/**
 * Holds the state of player [isVisible]. The player counts as visible when it is
 * [isOnScreen] or [isInView].
 */
internal class PlayerVisibilityState {
    private val onScreen = mutableStateOf(false)
    private val inView = mutableStateOf(false)
    private val fullyVisible = mutableStateOf(false)
    private val hidden = mutableStateOf(false)
    private val started = mutableStateOf(false)

    /**
     * Visible needs only one of on-screen or in-view; fullyVisible and hidden play no part in it.
     */
    val isVisible
        get() = isOnScreen || isInView

    val isOnScreenAndInView
        get() = isOnScreen && isInView

    val isOnScreen
        get() = onScreen.value

    val isFullyVisible
        get() = fullyVisible.value

    val isInView
        get() = inView.value

    val isHidden
        get() = hidden.value

    /**
     * Set once the player surface reports its controller; the visibility handler waits for it.
     */
    val isStarted
        get() = started.value

    fun setOnScreen(value: Boolean) {
        onScreen.value = value
    }

    fun setFullyVisible(value: Boolean) {
        fullyVisible.value = value
    }

    fun setInView(value: Boolean) {
        inView.value = value
    }

    fun setHidden(value: Boolean) {
        hidden.value = value
    }

    fun setStarted(value: Boolean) {
        started.value = value
    }
}
