package meldator

/**
 * The skip intro or skip recap marker the VOD HUD offers at the current play position: where a
 * click seeks to, whether the marker is shown and whether it holds focus.
 */
sealed class MeldaTor {
    abstract val destination: Int
    abstract val isVisible: Boolean
    abstract val isFocused: Boolean

    data class Intro(
        override val destination: Int,
        override val isVisible: Boolean,
        override val isFocused: Boolean,
    ) : MeldaTor()

    data class Recap(
        override val destination: Int,
        override val isVisible: Boolean,
        override val isFocused: Boolean,
    ) : MeldaTor()
}
