/*
 * Turns navigation intents from the new-password screen into NavController calls on the hosting
 * fragment. A recovery intent pushes the account recovery route, and a back intent pops the stack.
 * It keeps no state, and each call looks up the controller from the fragment again.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.navigation.AccountRecoveryRoute
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordNavigation
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordNavigation.NavigateBack
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordNavigation.NavigateToAccountRecovery
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType
import com.dortano.ui.arch.NavigationHandler

public class AccountRecoveryNavigator(
    private val fragment: Fragment,
) : NavigationHandler<InputNewPasswordNavigation> {

    override suspend fun handleNavigation(navigationIntent: InputNewPasswordNavigation) {
        when (navigationIntent) {
            is NavigateToAccountRecovery -> {
                // The screen type is always AfterResettingPassword and no landing error is passed;
                // only the deeplink and the recovery code come from the intent.
                fragment.findNavController().navigate(
                    route = AccountRecoveryRoute(
                        screenType = AccountRecoveryScreenType.AfterResettingPassword,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        recoveryCode = navigationIntent.recoveryCode,
                        landingErrorMessage = null,
                    ),
                )
            }

            NavigateBack -> {
                fragment.findNavController().popBackStack()
            }
        }
    }
}
