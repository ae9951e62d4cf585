/*
 * Builds fragment enter, exit, return and reenter transitions from definitions, each of which
 * lists one or more factories. setupFragmentTransitions turns each definition into a TransitionSet
 * that carries the shared duration and interpolator, then attaches that definition's listener.
 * Return and reenter are set only when their definitions are given. Each factory creates new
 * transitions on every call, and its enter flag picks the slide direction. The private Visibility
 * subclasses reset a view's alpha or offset before they animate it.
 */
package com.galratec.feature.profiles.ui.legacy

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.transition.TransitionValues
import androidx.transition.Visibility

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
            // With enter overlap off by default, the entering content waits for the exit to
            // finish, while return overlap defaults to on.
            this.allowEnterTransitionOverlap = allowEnterOverlap
            this.allowReturnTransitionOverlap = allowReturnOverlap
        }
        // A null duration falls back to 400 ms, the same span that StaggeredFadeFactory divides
        // among its views.
        val durationInMillis = duration ?: 400L
        fragment.enterTransition = buildTransitionSet(
            transition = enterDefinition,
            enter = true,
            durationInMillis = durationInMillis,
            animationInterpolator = interpolator,
        ).apply {
            enterDefinition.listener?.let(::addListener)
        }
        fragment.exitTransition = buildTransitionSet(
            transition = exitDefinition,
            enter = false,
            durationInMillis = durationInMillis,
            animationInterpolator = interpolator,
        ).apply {
            exitDefinition.listener?.let(::addListener)
        }

        // Return is built with enter = true, so SlideUpTransition makes the views disappear by
        // moving down by their height, reversing how they entered.
        returnDefinition?.let { transition ->
            fragment.returnTransition = buildTransitionSet(
                transition = transition,
                enter = true,
                durationInMillis = durationInMillis,
                animationInterpolator = interpolator,
            ).apply {
                transition.listener?.let(::addListener)
            }
        }
        // Reenter reuses the exit direction, so views that left upward come back down from above.
        reenterDefinition?.let { transition ->
            fragment.reenterTransition = buildTransitionSet(
                transition = transition,
                enter = false,
                durationInMillis = durationInMillis,
                animationInterpolator = interpolator,
            ).apply {
                transition.listener?.let(::addListener)
            }
        }
    }

    private fun buildTransitionSet(
        transition: TransitionDefinition,
        enter: Boolean,
        durationInMillis: Long,
        animationInterpolator: Interpolator,
    ): TransitionSet {
        val transitionSet = TransitionSet()
        // The set passes this duration and interpolator to its children, so the factories set no
        // timing of their own apart from stagger delays.
        transitionSet.setDuration(durationInMillis)
        transitionSet.setInterpolator(animationInterpolator)
        transition.transitions.forEach {
            // createTransition runs once for every set built, so the enter and return sets built
            // from one definition never share a Transition instance.
            transitionSet.addTransition(it.createTransition(enter))
        }
        return transitionSet
    }

    interface TransitionFactory {
        fun createTransition(enter: Boolean): Transition
    }

    class TransitionDefinition(
        viewTransition: TransitionFactory,
        vararg viewTransitions: TransitionFactory,
        val listener: Transition.TransitionListener? = null,
    ) {
        /**
         * The first factory is required and cannot be null, so every definition holds at least one
         * transition.
         */
        val transitions = listOf(viewTransition) + viewTransitions
    }

    val defaultInterpolator = FastOutSlowInInterpolator()

    class FadeTogetherFactory(targetView: View?, vararg targetViews: View?) : TransitionFactory {
        // Null targets are dropped, and if every target is null, views is empty and no target is
        // added to the fade.
        val views = listOfNotNull(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): Transition {
            return FadeTransition().apply {
                views.forEach(::addTarget)
            }
        }
    }

    /**
     * Fade and slide run together on the same views, and the slide direction follows enter.
     */
    class FadeAndEnterFactory(targetView: View, vararg targetViews: View?) : TransitionFactory {
        private val views = listOf(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): Transition {
            val transitionSet = TransitionSet()
            transitionSet.addTransition(
                FadeTransition().apply {
                    views.forEach(::addTarget)
                },
            )
            transitionSet.addTransition(
                createDirectionalTransition(enter).apply {
                    views.forEach(::addTarget)
                },
            )
            return transitionSet
        }
    }

    class StaggeredFadeFactory(targetView: View, vararg targetViews: View?) : TransitionFactory {
        private val views = listOf(targetView) + targetViews.filterNotNull()

        override fun createTransition(enter: Boolean): Transition {
            val transitionSet = TransitionSet()
            // Integer division splits 400 ms across the views, so three views get 133 ms steps and
            // fade delays of 0, 133 and 266 ms. views is never empty because targetView is
            // required.
            val staggerDelay = 400L / views.size

            // A single slide moves every view at once with no delay; only the fades are staggered.
            transitionSet.addTransition(
                createDirectionalTransition(enter).apply {
                    views.forEach(::addTarget)
                },
            )

            views.forEachIndexed { index, view ->
                transitionSet.addTransition(
                    FadeTransition().apply {
                        setStartDelay(index * staggerDelay)
                    }.addTarget(view),
                )
            }
            return transitionSet
        }
    }

    private class FadeTransition : Visibility() {
        override fun onAppear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
        ): Animator {
            // Alpha is set to 0 before the animator runs, so a staggered view stays hidden until
            // its delayed fade starts.
            view.alpha = 0f
            return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        }

        override fun onDisappear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
        ): Animator {
            view.alpha = 1f
            return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        }
    }

    private class SlideUpTransition : Visibility() {
        override fun onAppear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
        ): Animator {
            // The view starts one full height below its place, so a view with zero height does not
            // move.
            view.translationY = view.height.toFloat()
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                view.height.toFloat(),
                0f,
            )
        }

        override fun onDisappear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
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

    private class SlideDownTransition : Visibility() {
        override fun onAppear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
        ): Animator {
            // Mirrors SlideUpTransition: the view appears from one height above and leaves upward.
            view.translationY = -view.height.toFloat()
            return ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                -view.height.toFloat(),
                0f,
            )
        }

        override fun onDisappear(
            sceneRoot: ViewGroup,
            view: View,
            startValues: TransitionValues?,
            endValues: TransitionValues?,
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
     * true gives a view that slides up into place and leaves downward; false gives the reverse.
     */
    private fun createDirectionalTransition(enter: Boolean): Visibility = when (enter) {
        true -> SlideUpTransition()
        false -> SlideDownTransition()
    }
}
