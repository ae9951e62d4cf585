package app.player.controls

import android.animation.Animator
import android.view.View

class ViewVisibilityController {
    private val viewStates: MutableMap<View, ViewState> = mutableMapOf()
    private var currentAnimator: Animator? = null

    @Suppress("ComplexCondition")
    private fun shouldHideOn(state: HudState, hiddenOn: HiddenOnCondition): Boolean {
        return (state.isAdPlaying && hiddenOn == HiddenOnCondition.Ad) ||
            (state.isUserSeeking && hiddenOn == HiddenOnCondition.Seeking) ||
            (state.isLoading && hiddenOn == HiddenOnCondition.Loading) ||
            (state.controlsUi.isActive() && hiddenOn == HiddenOnCondition.ControlsUi) ||
            (state.isSpatialUiEnabled && hiddenOn == HiddenOnCondition.SpatialUi)
    }

    /**
     * A null state does nothing. Views found in neither result set keep their current state.
     */
    fun updateViews(state: HudState?, vararg views: ControlsVisibilityTarget) {
        if (state == null) return

        val keepGoneViews = views
            .filter { target -> target.keepHidden }
            .toSet()

        // A view is shown only when the HUD is visible, it is not Always-hidden or keepHidden, and
        // none of its hiddenOn conditions holds.
        val changeToVisibleViews = views
            .filter { target -> HiddenOnCondition.Always !in target.hiddenOn }
            .filter { _ -> state.visibility.isVisible() }
            .filter { target ->
                target.hiddenOn
                    .none { hiddenOn -> shouldHideOn(state, hiddenOn) }
            }
            .filter { !it.keepHidden }
            .toSet() - keepGoneViews

        val changeToHiddenViews = views.toList() - changeToVisibleViews - keepGoneViews

        // GONE views are removed from viewStates, so they are not animated again and count as new
        // if they come back.
        keepGoneViews.forEach {
            it.view.visibility = View.GONE
            viewStates.remove(it.view)
        }

        // Set `isVisible` to true only if target doesn't exist in viewStates or
        // if target exists and is in `Hidden` (`isVisible = false`) state
        val alphaToOne = changeToVisibleViews.filter { changeToVisibleView ->
            when (val viewState = viewStates[changeToVisibleView.view]) {
                null -> true // element doesn't exist in viewStates map, will set to true
                else -> !viewState.isVisible // will set to true if it's in `Hidden ` state
            }
        }.onEach { updateTarget ->
            viewStates[updateTarget.view] = ViewState(true, updateTarget.isClickableWhenHidden, updateTarget.requestFocus)
        }

        // A view with no recorded state is treated as changed, so the first call hides it
        // explicitly. Hidden views never keep requestFocus.
        val alphaTo = changeToHiddenViews.filter { updateTarget ->
            when (val viewState = viewStates[updateTarget.view]) {
                null -> true // element doesn't exist in viewStates map, will set to false
                else -> viewState.isVisible // will set to false if it's in `Visible` state
            }
        }.onEach { updateTarget ->
            viewStates[updateTarget.view] = ViewState(false, updateTarget.isClickableWhenHidden, false)
        }

        // Nothing runs when no view changes state. This avoids restarting the animation on updates
        // that make no difference.
        if (!alphaTo.isEmpty() || !alphaToOne.isEmpty()) {
            alphaTo.filterButtons().forEach { viewShouldHide -> viewShouldHide.view.setClickable(viewShouldHide.isClickableWhenHidden) }
            alphaToOne.filterButtons().forEach { viewShouldShow -> viewShouldShow.view.setClickable(true) }

            // Cancelling first stops an older fade from fighting the new one over the same views.
            currentAnimator?.cancel()
            currentAnimator = viewStates.animateViewStates(state.visibility.isSkipAnimation())
        }
    }
}
