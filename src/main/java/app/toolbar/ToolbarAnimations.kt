/*
 * Swaps between a hero toolbar and a collections toolbar with paired enter and exit animations.
 * Entering slides the collections toolbar down while growing its height from 1 pixel to the given
 * size and fades the hero toolbar out, then removes it from layout. Exiting reverses each step.
 * Both public functions build three animators from the private helpers below and play them
 * together in one AnimatorSet, whose interpolator and duration apply to every child.
 */
package app.toolbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout

@Suppress("NestedBlockDepth")
fun animateToolbarsIn(
    hideHeroToolbar: Boolean = false,
    heroToolbar: ConstraintLayout,
    collectionsToolbar: ConstraintLayout,
    collectionsToolbarSize: Float,
    animationDuration: Long,
    onHeightChanged: () -> Unit,
) {
    // The toolbar starts one full height above its place, so animating translation to 0 slides it
    // down into position.
    collectionsToolbar.translationY = -collectionsToolbarSize
    val layoutParams = collectionsToolbar.layoutParams as ConstraintLayout.LayoutParams
    // The height is set to 1 before anything starts so the first frame already matches the height
    // animator's start value.
    layoutParams.height = 1
    collectionsToolbar.layoutParams = layoutParams
    val translationAnimation = translationAnimator(
        view = collectionsToolbar,
        translationValue = 0f,
    ).apply {
        // Both collections animators wait 100 ms, so the hero fade starts slightly ahead of them.
        startDelay = 100
    }
    val heightAnimation = heightAnimator(
        view = collectionsToolbar,
        from = 1,
        to = collectionsToolbarSize.toInt(),
    ).apply {
        startDelay = 100
        addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // This runs once, when the delayed height animation actually starts, not on
                    // every frame.
                    onHeightChanged()
                }

                override fun onAnimationEnd(p0: Animator) = Unit

                override fun onAnimationCancel(p0: Animator) = Unit

                override fun onAnimationRepeat(p0: Animator) = Unit
            },
        )
    }
    // When hideHeroToolbar is true the fade runs from 0 to 0, so nothing visibly fades but the end
    // listener still sets GONE.
    heroToolbar.alpha = if (hideHeroToolbar) 0f else 1f
    val heroAlphaAnimation = alphaAnimator(
        view = heroToolbar,
        alphaValue = 0f,
    ).apply {
        addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) = Unit

                override fun onAnimationEnd(p0: Animator) {
                    // GONE takes the hero out of layout. animateToolbarsOut sets it back to
                    // VISIBLE before fading it in.
                    heroToolbar.visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator) = Unit

                override fun onAnimationRepeat(p0: Animator) = Unit
            },
        )
    }
    val animatorSet = AnimatorSet().apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = animationDuration
        playTogether(translationAnimation, heightAnimation, heroAlphaAnimation)
    }
    animatorSet.start()
}

fun animateToolbarsOut(
    heroToolbar: ConstraintLayout,
    collectionsToolbar: ConstraintLayout,
    collectionsToolbarSize: Float,
    animationDuration: Long,
) {
    collectionsToolbar.translationY = 0f
    val translationAnimation = translationAnimator(
        view = collectionsToolbar,
        translationValue = -collectionsToolbarSize,
    )
    // The size is truncated by toInt, so 56.7f shrinks the height from 56 down to 1.
    val heightAnimation = heightAnimator(
        view = collectionsToolbar,
        from = collectionsToolbarSize.toInt(),
        to = 1,
    )
    // The hero is made transparent before it becomes visible, so the delayed fade goes from 0 to 1
    // without a flash.
    heroToolbar.alpha = 0f
    heroToolbar.visibility = View.VISIBLE
    val heroAlphaAnimation = alphaAnimator(
        view = heroToolbar,
        alphaValue = 1f,
    ).apply {
        startDelay = 100
    }
    AnimatorSet().apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = animationDuration
        playTogether(translationAnimation, heightAnimation, heroAlphaAnimation)
    }.start()
}

/**
 * Given one target value, ObjectAnimator takes the view's current alpha as the start value when it
 * begins.
 */
private fun alphaAnimator(
    view: View,
    alphaValue: Float,
): ValueAnimator = ObjectAnimator.ofFloat(
    view,
    "alpha",
    alphaValue,
)

private fun heightAnimator(
    view: View,
    from: Int,
    to: Int,
): ValueAnimator {
    fun applyHeight(it: ValueAnimator) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = it.animatedValue as Int
        // The params are assigned back to the view so that each frame's new height triggers a
        // layout pass.
        view.layoutParams = layoutParams
    }
    return ValueAnimator.ofInt(from, to).apply {
        addUpdateListener(::applyHeight)
    }
}

private fun translationAnimator(
    view: View,
    translationValue: Float,
): ValueAnimator = ObjectAnimator.ofFloat(
    view,
    "translationY",
    translationValue,
)
