/*
 * Immutable description of the countdown ad disclaimer: which parts show, its size, its label as
 * literal text or a resource key, and whether it is visible. With every default taken, the
 * disclaimer is hidden, with an empty label and no countdown.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

import com.dortano.ui.playbackcomponents.countdown.CountDownState

public data class AdCountDownDisclaimerState(
    val markdownsPercentagesList: List<Float> = emptyList(),
    val countDownState: CountDownState = CountDownState(),
    val showCountDown: Boolean = false,
    val showLabel: Boolean = false,
    val type: DisclaimerSize = DisclaimerSize.Normal,
    val label: Label = Label.Text(""),
    val visibility: Visibility = Visibility.Hidden
) {

    public sealed class Visibility {

        public data object Hidden : Visibility()

        public data object Visible : Visibility()

        /**
         * True only for Visible; Hidden gives false.
         */
        public val isVisible: Boolean
            get() = this is Visible
    }

    public sealed class Label {
        public data class Text(
            val label: String
        ) : Label()

        public data class Resource(
            val resourceKey: String
        ) : Label()
    }
}
