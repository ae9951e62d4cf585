package com.galratec.feature.profiles.ui.legacy

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.fragment.app.Fragment
import u7.i0_2
import u7.l_2
import u7.w_2
import u7.y_2

internal object FragmentTransitions {

    fun setupFragmentTransitions(
        fragment: Fragment,
        allowEnterOverlap: Boolean = false,
        allowReturnOverlap: Boolean = true,
        enterDefinition: TransitionDefinition,
        exitDefinition: TransitionDefinition,
        returnDefinition: TransitionDefinition? = null,
        reenterDefinition: TransitionDefinition? = null,
        duration: Long? = null,
        interpolator: Interpolator = defaultInterpolator,
    ) {
        fragment.apply {
            this.allowEnterTransitionOverlap = allowEnterOverlap
            this.allowReturnTransitionOverlap = allowReturnOverlap
        }
        // A null duration falls back to 400 ms, which matches the stagger span in
        // StaggeredFadeFactory.
        val durationInMillis = duration ?: 400L
        fragment.enterTransition = buildTransitionSet(
            transition = enterDefinition,
            enter = true,
            durationInMillis = durationInMillis,
            animationInterpolator = interpolator,
        ).apply {
            enterDefinition.listener?.let(::d)
        }
        fragment.exitTransition = buildTransitionSet(
            transition = exitDefinition,
            enter = false,
            durationInMillis = durationInMillis,
            animationInterpolator = interpolator,
        ).apply {
            exitDefinition.listener?.let(::d)
        }

        // Return and reenter transitions are set only when a definition is given; otherwise the
        // fragment keeps whatever it already had.
        returnDefinition?.let { transition ->
            fragment.returnTransition = buildTransitionSet(
                transition = transition,
                enter = true,
                durationInMillis = durationInMillis,
                animationInterpolator = interpolator,
            ).apply {
                transition.listener?.let(::d)
            }
        }
        reenterDefinition?.let { transition ->
            fragment.reenterTransition = buildTransitionSet(
                transition = transition,
                enter = false,
                durationInMillis = durationInMillis,
                animationInterpolator = interpolator,
            ).apply {
                transition.listener?.let(::d)
            }
        }
    }

    private fun buildTransitionSet(
        transition: TransitionDefinition,
        enter: Boolean,
        durationInMillis: Long,
        animationInterpolator: Interpolator,
    ): w_2 {
        val transitionSet = w_2()
        // Duration and interpolator are set on the whole set, so they apply to every child
        // transition added below.
        transitionSet.h0(durationInMillis)
        transitionSet.j0(animationInterpolator)
        transition.transitions.forEach {
            transitionSet.r0(it.createTransition(enter))
        }
        return transitionSet
    }

    interface TransitionFactory {
        fun createTransition(enter: Boolean): l_2
    }

    class TransitionDefinition(
        viewTransition: TransitionFactory,
        vararg viewTransitions: TransitionFactory,
        val listener: l_2.h_2? = null,
    ) {
        /**
         * The first factory is a separate parameter so a definition always holds at least one
         * transition.
         */
        val transitions = listOf(viewTransition) + viewTransitions
    }

    val defaultInterpolator = r3.b_2()

    class FadeTogetherFactory(targetView: View?, vararg targetViews: View?) : TransitionFactory {
        // Null views are dropped; with every view null the fade has no targets.
        val views = listOfNotNull(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): l_2 {
            return FadeTransition().apply {
                views.forEach(::e)
            }
        }
    }

    class FadeAndEnterFactory(targetView: View, vararg targetViews: View?) : TransitionFactory {
        private val views = listOf(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): l_2 {
            val transitionSet = w_2()
            transitionSet.r0(
                FadeTransition().apply {
                    views.forEach(::e)
                },
            )
            transitionSet.r0(
                createDirectionalTransition(enter).apply {
                    views.forEach(::e)
                },
            )
            return transitionSet
        }
    }

    class StaggeredFadeFactory(targetView: View, vararg targetViews: View?) : TransitionFactory {
        private val views = listOf(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): l_2 {
            val transitionSet = w_2()
            // The 400 ms span is split across the views, e.g. four views start their fades at 0,
            // 100, 200 and 300 ms. The divisor is never zero because targetView is required.
            val staggerDelay = 400L / views.size

            // A single slide moves all views together; only the fades are staggered.
            transitionSet.r0(
                createDirectionalTransition(enter).apply {
                    views.forEach(::e)
                },
            )

            views.forEachIndexed { index, view ->
                transitionSet.r0(
                    FadeTransition().apply {
                        m0(index * staggerDelay)
                    }.e(view),
                )
            }
            return transitionSet
        }
    }

    private class FadeTransition : i0_2() {
        override fun r0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            // Alpha is forced to the start value before animating so the view does not flash at
            // its old opacity before the fade begins.
            view.alpha = 0f
            return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        }

        override fun t0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            view.alpha = 1f
            return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        }
    }

    private class SlideUpTransition : i0_2() {
        override fun r0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            // The start offset is the view's own height, so a view not yet measured (height 0)
            // does not slide, it only fades.
            view.translationY = view.height.toFloat()
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                view.height.toFloat(),
                0f,
            )
        }

        override fun t0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            view.translationY = 0f
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                0f,
                view.height.toFloat(),
            )
        }
    }

    private class SlideDownTransition : i0_2() {
        override fun r0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            // Negative height places the view above its final position, so it slides down into
            // place.
            view.translationY = -view.height.toFloat()
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                -view.height.toFloat(),
                0f,
            )
        }

        override fun t0(
            sceneRoot: ViewGroup,
            view: View,
            startValues: y_2?,
            endValues: y_2?,
        ): Animator {
            view.translationY = 0f
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                0f,
                -view.height.toFloat(),
            )
        }
    }

    /**
     * Entering views rise from below; views leaving slide back up, mirroring SlideDownTransition's
     * appear.
     */
    private fun createDirectionalTransition(enter: Boolean): i0_2 = when (enter) {
        true -> SlideUpTransition()
        false -> SlideDownTransition()
    }
}
