/*
 * Moves a GradientView's center between a position saved in a shared view model and a target
 * position. setFinalPosition must run first: it stores the target and places the view at the saved
 * position, or at the target when none is saved. updateBackgroundPosition then animates from the
 * saved position to the target over 400 ms, or sets the target directly when nothing is saved.
 * Both paths write the view's center back to the view model.
 */
package com.galratec.feature.profiles.ui.legacy

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.components.GradientPosition
import com.dortano.ui.core.components.GradientView
import javax.inject.Inject

/**
 * Handles moving the gradient view background and persisting the position.
 */
@Instrumented
internal class GradientBackgroundPresenter @Inject constructor(
    private val gradientViewModel: GradientPositionViewModel,
) {

    /**
     * Set only by setFinalPosition, so calling updateBackgroundPosition before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var finalPosition: GradientPosition

    /**
     * Saves the view's own current center, not finalPosition, so what is stored is wherever the
     * view actually ended up.
     */
    private fun applyPosition(background: GradientView) {
        gradientViewModel.position =
            GradientPosition(
                centerHorizontalPercentage = background.centerHorizontalPercentage,
                centerVerticalPercentage = background.centerVerticalPercentage,
            )
    }

    fun updateBackgroundPosition(background: GradientView) {
        // The gradient view background should be in that position in the layout
        // Instead of jumping to that position we animate it from the saved position to make it smoother
        gradientViewModel.position?.also { lastPosition ->
            if (lastPosition == finalPosition) return

            // applyPosition is passed as the trailing callback, so the saved position is written
            // from there rather than before the transition starts.
            background.transitionPosition(
                from = lastPosition,
                to = finalPosition,
                durationMs = 400L,
                interpolator = FragmentTransitions.defaultInterpolator,
            ) { applyPosition(background) }
        } ?: run {
            background.setCenterPercentages(
                centerVerticalPercentage = finalPosition.centerVerticalPercentage,
                centerHorizontalPercentage = finalPosition.centerHorizontalPercentage,
            )
            applyPosition(background)
        }
    }

    fun setFinalPosition(
        background: GradientView,
        finalPosition: GradientPosition,
    ) {
        this.finalPosition = finalPosition

        val lastPosition = gradientViewModel.position
        // With no saved position, from equals finalPosition, so the view starts at its target.
        val from = lastPosition ?: finalPosition

        background.setCenterPercentages(
            centerVerticalPercentage = from.centerVerticalPercentage,
            centerHorizontalPercentage = from.centerHorizontalPercentage,
        )
    }
}
