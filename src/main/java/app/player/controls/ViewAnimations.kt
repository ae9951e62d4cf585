/*
 * Builds and starts alpha fades for views, joining the per-view animators in one AnimatorSet so
 * they run together. Each view animator sets visibility at the edges of its fade: the view is made
 * VISIBLE when a fade-in starts, and INVISIBLE when a fade-out ends unless it should stay
 * clickable. animateView and animateViews fade plain views over 500 ms, while animateViewStates
 * takes a state for each view and can cut the fade to zero duration. Every builder starts its set
 * before returning it, so callers get a running animator they can cancel.
 */
package app.player.controls

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

private fun createVisibilityAnimator(
    view: View,
    isVisible: Boolean,
    isClickable: Boolean,
    requestFocus: Boolean,
): Animator {
    return ObjectAnimator.ofFloat(view, View.ALPHA, if (isVisible) 1F else 0F).apply {
        addListener(
            object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Visibility has to be set at the start, or a view left INVISIBLE would fade
                    // in without being seen.
                    if (isVisible) {
                        view.visibility = View.VISIBLE
                        if (requestFocus) {
                            view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
        addListener(
            object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // A hidden but clickable view stays VISIBLE at alpha 0, so it can still
                    // receive taps.
                    if (!isVisible && !isClickable) {
                        view.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
    }
}

fun View.animateView(isVisible: Boolean): Animator {
    return listOf(this).animateViews(isVisible)
}

fun List<View>.animateViews(isVisible: Boolean): Animator {
    return AnimatorSet().apply {
        // The AnimatorSet duration overrides the duration of each child animator.
        duration = 500L
        playTogether(map { view -> createVisibilityAnimator(view, isVisible, false, false) })
        start()
    }
}

fun Map<View, ViewState>.animateViewStates(shouldSkipAnim: Boolean): Animator {
    return AnimatorSet().apply {
        duration = if (shouldSkipAnim) 0L else 500L
        playTogether(
            this@animateViewStates.map {
                val (view, state) = it
                createVisibilityAnimator(view, state.isVisible, state.isClickable, state.requestFocus)
            },
        )
        start()
    }
}
