/*
 * Scales a view's X and Y together through ObjectAnimator, either down to 0.9 or back up to 1.0,
 * and then runs an optional callback. Both public functions build their animator through the
 * private helper, attach a listener in which only onAnimationEnd does anything, and start the
 * animation immediately. Nothing is returned, so callers cannot cancel these animations.
 */
package app.dorvenia.pager

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

private fun createScaleAnimator(
    view: View,
    scaleTo: Float,
    duration: Long,
    startDelay: Long = 0L,
): ObjectAnimator {
    // Only the target value is given, so each animation starts from the view's current scale. An
    // interrupted scale therefore continues from wherever it stopped rather than jumping.
    val scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleTo)
    val scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleTo)
    return ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder).apply {
        this.duration = duration
        this.startDelay = startDelay
    }
}

internal fun animateScaleDown(
    view: View,
    duration: Long,
    onEnd: () -> Unit = {},
) {
    // The 0.9 target matches the low end of the 0.9–1.0 range used by calculatePageScale.
    val scaleDown = createScaleAnimator(view, 0.9f, duration)

    scaleDown.addListener(
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // Android calls onAnimationEnd after onAnimationCancel, so onEnd also runs when
                // the animation is cancelled.
                onEnd.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        },
    )
    scaleDown.start()
}

internal fun animateScaleUp(
    view: View,
    duration: Long,
    onEnd: () -> Unit = {},
) {
    val scaleUp = createScaleAnimator(view, 1.0f, duration)

    scaleUp.addListener(
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                onEnd.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        },
    )
    scaleUp.start()
}
