/*
 * Shown or hidden state of the controls, optionally flagged to change without animation.
 */
package app.player.controls

enum class ControlsVisibility {
    Hidden,
    HiddenSkipAnimation,
    Visible,
    VisibleSkipAnimation;


    fun isVisible() = this == Visible || this == VisibleSkipAnimation
    fun isSkipAnimation() = this == VisibleSkipAnimation || this == HiddenSkipAnimation
    /**
     * Inversion drops the skip flag, so HiddenSkipAnimation gives Visible.
     */
    fun inverse(): ControlsVisibility = if (isVisible()) Hidden else Visible
}
