/*
 * Registers SignUpFragment as the destination shown when navigating to a SignUpRoute.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.auth.ui.signup.SignUpFragment

internal fun NavGraphBuilder.addSignUpNavGraph() {
    fragment<SignUpFragment, SignUpRoute>()
}
