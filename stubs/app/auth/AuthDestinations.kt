// Stand-in for the welcome and sign-up destinations of package app.auth: no screen or route of theirs is in
// any file of this program (sign-up's screens are the sign-up graph's, which addSignUpNavGraph registers), so each call adds no
// destination.
package app.auth

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addSignUpDestination() = Unit

fun NavGraphBuilder.addWelcomeDestination() = Unit
