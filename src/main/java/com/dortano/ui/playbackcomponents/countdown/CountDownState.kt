package com.dortano.ui.playbackcomponents.countdown

import ui.display.DisplaySize
import kotlin.time.Duration
import kotlin.time.Duration.Companion.ZERO

/**
 * The default state is hidden with no animation and zero durations, so a fresh state renders
 * nothing and never plays an exit.
 */
data class CountDownState(
    val visibility: Visibility = Visibility.Hidden(skipAnim = true),
    val totalTime: Duration = ZERO,
    val progress: Duration = ZERO,
    val progressPercent: Float = 0f,
    val type: DisplaySize = DisplaySize.Normal,
) {
    /**
     * Holds the possible visibility states of this count down view: [Visible] and [Hidden].
     * Each state carries a [skipAnim] flag telling whether the change to it is shown
     * without animation.
     *
     * [Hidden] the countDown view is invisible to the user.
     * [Visible] the countDown view is visible to the user and displaying the remaining time.
     */
    sealed class Visibility(open val skipAnim: Boolean) {
        data class Hidden(override val skipAnim: Boolean) : Visibility(skipAnim)
        data class Visible(override val skipAnim: Boolean) : Visibility(skipAnim)

        /**
         * This is the only visibility check the composables use. skipAnim only chooses between
         * animated and instant transitions.
         */
        val isVisible: Boolean get() = this is Visible
    }
}
