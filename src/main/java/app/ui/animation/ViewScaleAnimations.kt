/*
 * Scales a view uniformly on both axes with an ObjectAnimator. It scales down to 95% after a 150
 * ms delay, or back to full size with no delay, each over 500 ms. Both extension functions build
 * their animator from one shared helper, attach a listener that runs onEnd when the animator
 * reports its end, and start it at once.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * Only target values are passed, so each animation starts from the view's current scale. For
 * example, scaling up after a finished scale-down animates 0.95 to 1.
 */
private fun View.createScaleAnimator(
    scaleTo: Float,
    duration: Long,
    startDelay: Long = 0,
): ObjectAnimator {
    return ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(View.SCALE_X, scaleTo),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleTo),
    ).apply {
        this.duration = duration
        this.startDelay = startDelay
    }
}

internal fun View.animateScaleDown(onEnd: () -> Unit) {
    val animator = createScaleAnimator(
        scaleTo = 0.95f,
        duration = 500,
        startDelay = 150,
    )
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) = onEnd()
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    })
    animator.start()
}

internal fun View.animateScaleUp(onEnd: () -> Unit) {
    val animator = createScaleAnimator(
        scaleTo = 1f,
        duration = 500,
    )
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) = onEnd()
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    })
    animator.start()
}
