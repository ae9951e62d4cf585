// Stands in for Compose's easing curves under their shrunk name (EasingKt's getters): f() is the
// standard curve, androidx.compose.animation.core.FastOutSlowInEasing.
package androidx.compose.animation.core

object n0_2 {
    /** The standard easing curve. */
    fun f(): Easing = FastOutSlowInEasing

    /**
     * The standard curve too, as the dropdown button's press animation reads it: the built
     * ButtonBase runs the same 200 ms press and release scale with FastOutSlowInEasing.
     */
    fun d(): Easing = FastOutSlowInEasing
}
