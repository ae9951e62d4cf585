/*
 * Holds the skip button's kind (intro or recap), transparency, fade length and skipTo time.
 */
package app.skipintro

import kotlin.time.Duration

data class MeldaTorButtonState(
    val type: MeldaTorType,
    val isTransparent: Boolean,
    val animationTransitionDuration: Duration,
    val skipTo: Duration,
) {
    enum class MeldaTorType {
        SkipIntro,
        SkipRecap,
    }
}
