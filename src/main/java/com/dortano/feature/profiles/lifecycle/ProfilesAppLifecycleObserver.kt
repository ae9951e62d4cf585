/*
 * Keeps the current persona in step with app lifecycle events. On create it watches connectivity
 * and, for authenticated users, refreshes the persona and then the token each time the device
 * comes back online. On stop it records a persona timestamp when the cached-profile flag is on. On
 * resume it refreshes the persona, may handle a locale change, and then publishes a
 * PersonaValidation result, locking the persona and navigating when the expiry-checked lookup
 * returns null. All work runs in coroutines on the io dispatcher.
 */
package com.dortano.feature.profiles.lifecycle

import androidx.lifecycle.LifecycleOwner
import app.mirazo.CurrentScreenSource
import app.mirazo.Screen
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.localisation.usecase.HandleLocaleChangeUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.RefreshCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaTimestampUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverCacheOnlyUseCase
import logging.Log
import app.report.ErrorReport
import app.features.FeatureFlag
import app.features.FeatureFlags
import profiles.ProfilesNavigation
import persona.PersonaValidation
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The scope, dispatchers and bootstrap wrappers used below are not declared in this class; they
 * come with the SafeAppLifecycleObserver base, which receives dependencies.
 */
@Instrumented
internal class ProfilesAppLifecycleObserver(
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val refreshCurrentPersonaUseCase: RefreshCurrentPersonaUseCase,
    private val isFailoverCacheOnlyUseCase: IsFailoverCacheOnlyUseCase,
    private val featureFlags: FeatureFlags,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val handleLocaleChangeUseCase: HandleLocaleChangeUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val setCurrentPersonaTimestampUseCase: SetCurrentPersonaTimestampUseCase,
    private val profilesNavigation: ProfilesNavigation,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val currentScreenTracker: CurrentScreenSource,
    private val setCurrentPersonaLockUseCase: SetCurrentPersonaLockUseCase,
    private val eventHub: EventHub,
    private val currentPersonaRepository: CurrentPersonaRepository,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(
    dependencies = dependencies,
) {
    override fun onCreate(owner: LifecycleOwner) {
        scope.launch(dispatchers.io()) {
            // drop(1) ignores the first emitted value, so only later changes act, and filter
            // passes only true values, so going offline triggers nothing.
            isNetworkConnectedUseCase()
                .drop(1)
                .filter { it }
                .collect { isOnline ->
                    if (isUserAuthenticatedUseCase.execute()) {
                        // The persona refresh finishes before the token refresh starts, since both
                        // are sequential suspend calls.
                        refreshCurrentPersonaUseCase.execute()
                        refreshOvpToken()
                    } else {
                        // For an unauthenticated user who still has a stored persona, the only
                        // action is a warning log; nothing is refreshed.
                        if (hasCurrentPersona()) {
                            Log.w(ErrorReport()) { "Invalid oAuthToken on ProfilesAppLifecycleObserver.onCreate" }
                        }
                    }
                }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        runAfterBootstrap {
            scope.launch(dispatchers.io()) {
                // With the flag off, stopping the app writes no timestamp.
                if (!featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile)) {
                    return@launch
                }

                if (isUserAuthenticatedUseCase.execute()) {
                    setCurrentPersonaTimestampUseCase.execute()
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        runWhenBootstrapped {
            scope.launch(dispatchers.io()) {
                if (isUserAuthenticatedUseCase.execute()) {
                    refreshCurrentPersonaUseCase.execute()
                } else {
                    if (hasCurrentPersona()) {
                        Log.w(ErrorReport()) { "Invalid oAuthToken on ProfilesAppLifecycleObserver.onResume" }
                    }
                    return@launch
                }

                var skipAutoResume = false
                // This lookup skips the expiration check, so a stored but expired persona is still
                // non-null here; the null check further down uses this value.
                val currentPersona = getCurrentPersonaUseCase(validateExpiration = false)

                if (featureFlags.isAnyEnabled(
                        FeatureFlag.ProfileSettingsLanguage,
                        FeatureFlag.AutomaticLanguageSwitch,
                    )
                ) {
                    // A true result from the locale handling makes the rest of resume skip
                    // validation.
                    skipAutoResume = handleLocaleChangeUseCase.execute()
                }

                // No persona validation while one of these screens is shown
                val currentScreen = currentScreenTracker.screenFlow.value
                // Example: on MyAccount, skipAutoResume becomes true even when the locale handling
                // returned false, so no PersonaValidation event is published.
                skipAutoResume = skipAutoResume ||
                        currentScreen == Screen.WhosWatching ||
                        currentScreen == Screen.YourProfile ||
                        currentScreen == Screen.MyAccount ||
                        currentScreen == Screen.ProfileEdit ||
                        currentScreen == Screen.Onboarding ||
                        currentScreen == Screen.IxviRix

                if (skipAutoResume) return@launch

                // Without the cached-profile flag, validation is reported as passed without
                // checking expiration.
                if (!featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile)) {
                    eventHub.publish(PersonaValidation(true))
                    return@launch
                }

                // No stored persona at all also counts as passed.
                if (currentPersona == null) {
                    eventHub.publish(PersonaValidation(true))
                    return@launch
                }

                // Because the unchecked lookup found a persona, a null result here points to the
                // expiration check rejecting it.
                val currentPersonaResult = getCurrentPersonaUseCase(validateExpiration = true)

                // The failed result is published first, then the persona is locked, and only then
                // does navigation happen.
                if (currentPersonaResult == null) {
                    eventHub.publish(PersonaValidation(false))
                    setCurrentPersonaLockUseCase(true)
                    profilesNavigation.navigate()
                    return@launch
                }
                eventHub.publish(PersonaValidation(true))
            }
        }
    }

    private suspend fun refreshOvpToken() {
        // In failover cache-only mode the token and account refresh is skipped entirely.
        if (isFailoverCacheOnlyUseCase.execute()) {
            return
        }

        // The request is marked as throttled, and origin names this class as the caller.
        refreshOvpTokenAndAccountUseCase.invoke(
            params = RefreshOvpTokenAndAccountUseCase.Params(
                isThrottled = true,
                origin = "ProfilesAppLifecycleObserver",
            ),
        )
    }

    /**
     * Reads only the first value the repository flow emits; any non-null persona counts, whether
     * expired or not.
     */
    private suspend fun hasCurrentPersona(): Boolean =
        currentPersonaRepository.getCurrentPersona().first() != null

    companion object
}
