/*
 * Maps no-password screen events onto the fragment's navigation controller. Back pops the stack,
 * while sign-in and sign-up push type-safe route objects that carry the entered email and any
 * deeplink navigation onward.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.navigation.SignInRoute
import app.auth.navigation.SignUpRoute
import com.dortano.feature.auth.ui.nopassword.NoPasswordNavEvent
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationHandler

class NoPasswordNavigator(
    private val fragment: Fragment,
) : NavigationHandler<NoPasswordNavEvent> {

    override suspend fun handleNavigation(navigationIntent: NoPasswordNavEvent) {
        when (navigationIntent) {
            NoPasswordNavEvent.NavigateBack -> {
                fragment.findNavController().popBackStack()
            }

            is NoPasswordNavEvent.NavigateToSignIn -> {
                // Only the email and deeplink navigation are forwarded; sign-in gets no
                // page-origin value, unlike the sign-up route below.
                fragment.findNavController().navigate(
                    SignInRoute(
                        email = navigationIntent.email,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation
                    )
                )
            }

            is NoPasswordNavEvent.NavigateToSignUp -> {
                // Sign-up also receives pageFrom, which is fixed to IxviRixPageName.Default for
                // every sign-up started from this screen.
                fragment.findNavController().navigate(
                    SignUpRoute(
                        email = navigationIntent.email,
                        pageFrom = IxviRixPageName.Default,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    )
                )
            }
        }
    }
}
