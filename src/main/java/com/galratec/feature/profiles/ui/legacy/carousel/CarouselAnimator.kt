/*
 * Slides the pages on either side of the current ViewPager2 page sideways by half their width and
 * back to their resting position, either as an animation or as a one-off offset. Both public entry
 * points go through withAdjacentPages. It finds the first visible item in the pager's inner
 * RecyclerView and passes the views one position before and after it to a callback, and either
 * view may be null. animatePageChange builds one slide animator for each neighbour that exists,
 * plays them together in one AnimatorSet with the caller's duration and interpolator, starts it
 * and calls onEnd when it ends.
 */
package com.galratec.feature.profiles.ui.legacy.carousel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object CarouselAnimator {

    /**
     * Starts the animation at once and returns the running set, so the caller can cancel it.
     */
    fun animatePageChange(
        viewPager: ViewPager2,
        enter: Boolean,
        duration: Long,
        interpolator: TimeInterpolator?,
        onEnd: (() -> Unit)?,
    ): Animator = withAdjacentPages(viewPager) { previousChild, nextChild ->
        startTransition(
            enter,
            duration,
            interpolator,
            onEnd,
            previousChild,
            nextChild,
        )
    }

    /**
     * Returns null whenever there is no page after the first visible one, whether or not a
     * previous page exists.
     */
    fun applyAdjacentOffsets(viewPager: ViewPager2): Unit? = withAdjacentPages(viewPager) { prev, next ->
        applyOffsetsToPair(prev, next)
    }

    private fun startTransition(
        enter: Boolean,
        duration: Long,
        interpolator: TimeInterpolator?,
        onEnd: (() -> Unit)?,
        previousChild: View?,
        nextChild: View?,
    ): Animator {
        val animatorSet = createTransitionSet(
            enter = enter,
            previousChild = previousChild,
            nextChild = nextChild,
        )
        // The duration of an AnimatorSet overrides the duration of each child animator.
        animatorSet.duration = duration
        animatorSet.interpolator = interpolator
        // onAnimationEnd also fires after cancel(), so onEnd runs for cancelled transitions too.
        animatorSet.addListener(AnimatorEndListener(onEnd))
        animatorSet.start()
        return animatorSet
    }

    private class AnimatorEndListener(
        private val onEnd: (() -> Unit)?,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }

    private fun createSlideAnimator(
        child: View,
        enter: Boolean,
        initialValue: Float,
        finalValue: Float,
    ): Animator {
        // Read once before the animation starts, so every frame offsets from the same base instead
        // of adding to the previous frame's value.
        val initialTranslation = child.translationX
        val animator = ValueAnimator.ofFloat(initialValue, finalValue)
        animator.addUpdateListener { update ->
            updateTranslation(
                child = child,
                enter = enter,
                initialTranslation = initialTranslation,
                animator = update,
            )
        }
        return animator
    }

    private fun updateTranslation(
        child: View,
        enter: Boolean,
        initialTranslation: Float,
        animator: ValueAnimator,
    ) {
        // Example for a next page 400 wide with translation 0: the value runs from 200 to 0, so
        // enter moves translationX from -200 to 0, and otherwise from 200 to 0. The previous page
        // mirrors this.
        child.translationX = if (enter) {
            initialTranslation - (animator.animatedValue as Float)
        } else {
            initialTranslation + (animator.animatedValue as Float)
        }
    }

    private fun createTransitionSet(
        enter: Boolean,
        previousChild: View?,
        nextChild: View?,
    ): Animator {
        val animatorSet = AnimatorSet()
        val previousAnimator = previousChild?.let {
            val (previousStart, previousEnd) = computePreviousOffset(it)
            createSlideAnimator(it, enter, previousStart, previousEnd)
        }
        val nextAnimator = nextChild?.let {
            val (nextStart, nextEnd) = computeNextOffset(it)
            createSlideAnimator(it, enter, nextStart, nextEnd)
        }
        // Missing neighbours are dropped, so the set may hold two, one or no animators.
        val animations = listOfNotNull(previousAnimator, nextAnimator)
        animatorSet.playTogether(animations)
        return animatorSet
    }

    private fun computeNextOffset(child: View): Pair<Float, Float> {
        // Starts at half the page width and ends at 0, so each slide finishes at the translation
        // read when the animator was built.
        val offsetDistance = child.width.toFloat() / 2f
        return offsetDistance to 0f
    }

    private fun computePreviousOffset(child: View): Pair<Float, Float> {
        // The negative half width mirrors the next page, so for the same enter flag the two pages
        // slide in opposite directions.
        val offsetDistance = -child.width.toFloat() / 2f
        return offsetDistance to 0f
    }

    // ViewPager2 hosts its pages in a RecyclerView as its first child.
    private val ViewPager2.recyclerView: RecyclerView
        get() = getChildAt(0) as RecyclerView

    private fun applyOffsetsToPair(prev: View?, next: View?): Unit? {
        // Adds the end value of each offset pair to the page's current translation.
        prev?.let {
            it.translationX += computePreviousOffset(it).second
        }
        return next?.let {
            it.translationX += computeNextOffset(it).second
        }
    }

    private fun <R> withAdjacentPages(viewPager: ViewPager2, action: (View?, View?) -> R): R {
        // Throws ClassCastException if the pager's layout manager is not a LinearLayoutManager.
        val layoutManager = viewPager.recyclerView.layoutManager as LinearLayoutManager
        val firstPageIndex = layoutManager.findFirstVisibleItemPosition()
        // findViewByPosition returns null for positions that are not currently laid out, including
        // -1 when the first page is showing.
        val previousChild = layoutManager.findViewByPosition(firstPageIndex - 1)
        val nextChild = layoutManager.findViewByPosition(firstPageIndex + 1)
        return action(previousChild, nextChild)
    }
}
