/*
 * Holds a Fragment extension that saves its transitions, nulls them around two synchronous
 * transactions, and then restores them.
 */
package fragment.transitions

import androidx.fragment.app.Fragment

// Detaches and re-attaches the fragment to rebuild its view without running its transitions.
fun Fragment.clearTransitions() {
    // With no view there is nothing to rebuild, so the fragment is left as it is.
    if (view == null) return

    val wasEnterTransition = enterTransition
    val wasReturnTransition = returnTransition
    val wasExitTransition = exitTransition
    val wasReenterTransition = reenterTransition

    enterTransition = null
    returnTransition = null
    exitTransition = null

    // commitNow runs each transaction at once, so both finish before the saved transitions are
    // restored.
    parentFragmentManager.beginTransaction().detach(this).commitNow()
    parentFragmentManager.beginTransaction().attach(this).commitNow()

    enterTransition = wasEnterTransition
    returnTransition = wasReturnTransition
    exitTransition = wasExitTransition
    reenterTransition = wasReenterTransition
}
