/*
 * Fades views in or out by animating alpha to 1 or 0, by default showing them as VISIBLE before a
 * fade-in and setting them GONE after a fade-out. Single views use the view's own property
 * animator, while lists go through animateAlpha, which plays one alpha animator per view together
 * in a single AnimatorSet with optional start and end callbacks.
 */
package ui.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

fun View.fadeIn(duration: Long = 150, onEnd: (view: View) -> Unit = {}) {
    animate()
        .alpha(1f)
        .setDuration(duration)
        .withStartAction { visibility = View.VISIBLE }
        .withEndAction { onEnd(this) }
        .start()
}

fun List<View>.fadeInAll(
    duration: Long = 150,
    onStart: (() -> Unit)? = null,
) {
    // A caller's onStart replaces the default visibility step, but the end callback still sets
    // every view VISIBLE.
    animateAlpha(
        1f,
        duration,
        onStart ?: { forEach { it.visibility = View.VISIBLE } },
        { forEach { it.visibility = View.VISIBLE } },
    )
}

/**
 * A custom onEnd replaces the GONE step, so the view stays laid out at alpha 0 unless the callback
 * hides it.
 */
fun View.fadeOut(duration: Long = 150, onEnd: (view: View) -> Unit = {
    visibility = View.GONE
}) {
    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction { onEnd(this) }
        .start()
}

fun List<View>.fadeOutAll(
    duration: Long = 150,
    onEnd: (() -> Unit)? = null,
) {
    animateAlpha(0f, duration, onEnd = onEnd ?: { forEach { it.visibility = View.GONE } })
}

private fun List<View>.animateAlpha(
    alpha: Float,
    duration: Long,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
): AnimatorSet {
    // With a single value, each animator starts from the view's current alpha.
    val objectAnimators = map { ObjectAnimator.ofFloat(it, View.ALPHA, alpha) }

    return AnimatorSet().apply {
        this.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            },
        )
        this.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Android also calls this after a cancel, so onEnd runs then too.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            },
        )
        this.duration = duration
        this.playTogether(objectAnimators)
        start()
    }
}
