/*
 * When the app starts and the home-based authentication flag is on, this re-checks the account's
 * auth state and routes the user. An HBA-authenticated session goes to profiles, and an
 * unauthenticated session marked as HBA-signed-out goes to the auth journey. The work runs only
 * when runIfAllowed from the base observer permits it, and it is launched on the main dispatcher.
 */
package com.galratec.feature.hba.lifecycle

import androidx.lifecycle.LifecycleOwner
import app.profile2.AuthState
import com.galratec.feature.hba.navigation.HbaNavigator
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.feature.account.usecase.GetAccountDetailsUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.launch
import logging.Log

class HbaAppLifecycleObserver(
    private val handleAuthenticationUseCase: GetAccountDetailsUseCase,
    private val featureFlags: FeatureFlags,
    private val warmLaunchNavigator: HbaNavigator,
    dependencies: AppLifecycleDependencies
) : SafeAppLifecycleObserver(dependencies) {

    override fun onStart(owner: LifecycleOwner) {
        runIfAllowed {
            scope.launch(dispatchers.main()) {
                // The flag is read inside the coroutine, so its value is taken fresh on every
                // start and not once at construction.
                if (!featureFlags.isEnabled(FeatureFlag.ComcastHomeBasedAuthentication)) return@launch

                Log.error(tag = "Hba: HbaAppLifecycleObserver") { "Validating HBA session on warm launch" }
                when (val result = handleAuthenticationUseCase.execute()) {
                    is AuthState.Authenticated -> {
                        Log.error(tag = "Hba: HbaAppLifecycleObserver") { "HBA session valid: $result"}
                        // Other Authenticated variants are only logged and trigger no navigation.
                        if (result is AuthState.Authenticated.HbaAuthenticated) {
                            warmLaunchNavigator.navigateToProfiles()
                        }
                    }
                    is AuthState.Unauthenticated -> {
                        // An Unauthenticated result without the HBA sign-out marker leaves
                        // navigation unchanged.
                        if (result.hbaSignedOut) {
                            Log.error(tag = "Hba: HbaAppLifecycleObserver") { "User signed out due to HBA on warm launch, navigating to auth journey" }
                            warmLaunchNavigator.navigateToAuth()
                        }
                    }
                }
            }
        }
    }
}
