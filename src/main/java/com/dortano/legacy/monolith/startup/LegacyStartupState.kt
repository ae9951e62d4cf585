/*
 * Holds startup UI flags, defaulting to the home view with no forced update, template origin or
 * silent sign-in.
 */
package com.dortano.legacy.monolith.startup

data class LegacyStartupState(
    val forceUpdate: Boolean = false,
    val showView: ShowView = ShowView.HomeView,
    val isComingFromPageTemplate: Boolean = false,
    val silentSignIn: Boolean = false,
) {

    sealed class ShowView {
        object HomeView : ShowView()
        object LoadingView : ShowView()
        object ErrorView : ShowView()
    }
}
