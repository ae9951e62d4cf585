/*
 * Maps settings navigation events onto destinations. Most events become routes pushed through the
 * shared navigate helper, while back pops the nav controller directly. Sign-in is handed to the
 * injected authentication navigator, and URLs open through an ACTION_VIEW intent. Cookie
 * preferences are shown by the consent manager inside the fragment's lifecycle scope, and any
 * event not listed falls to the else branch, where it is only logged as an error.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.galratec.navigation.ui.navigator.common.AuthenticationNavigator
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.settings.ui.SettingsListWidgetArgs
import com.dortano.feature.settings.ui.SettingsNavigationEvent
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.ui.arch.NavigationHandler
import kotlinx.coroutines.launch
import licenses.navigation.LicensesRoute
import logging.Log
import navigation.routes.SettingsListWidgetRoute
import app.navigation.secret.SecretScreenRoute as SettingsDefaultRoute
import navigation.support.SupportRoute
import app.webpage2.InfoWebPageRoute

@Instrumented
internal class SettingsNavigator(
    private val fragment: Fragment,
    private val oneTrustManager: OneTrustManager,
    private val openAuthenticationJourney: AuthenticationNavigator
) : NavigationHandler<SettingsNavigationEvent> {

    override suspend fun handleNavigation(navigationIntent: SettingsNavigationEvent) {
        // Unlike the template navigator, this when has an else branch, so an unlisted event does
        // not fail here and only produces a log entry.
        when (navigationIntent) {
            is SettingsNavigationEvent.BackClick -> navigateBack()
            SettingsNavigationEvent.NavigateToCookieManagementSettings -> openCookiesPreferences()
            SettingsNavigationEvent.NavigateToDataSettings -> openSupportScreen()
            is SettingsNavigationEvent.NavigateToListPage -> openSettingsScreen(navigationIntent.args)
            is SettingsNavigationEvent.NavigateToLicenses -> openTitledScreen(navigationIntent.title)
            SettingsNavigationEvent.NavigateToSecretPage -> openDefaultScreen()
            SettingsNavigationEvent.NavigateToSignIn -> openAuthentication()
            is SettingsNavigationEvent.NavigateToWebPage -> openInfoWebPage(
                navigationIntent.type,
                navigationIntent.title,
                navigationIntent.content
            )
            is SettingsNavigationEvent.OpenUrl -> fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(navigationIntent.url))
            )

            else -> Log.error { "no need to handle navigation for $navigationIntent" }
        }
    }

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }

    /**
     * Every route-based opener in this class goes through this helper, so all of them share the
     * navigateTo extension's behaviour.
     */
    private fun <T : Any> navigate(route: T) {
        fragment.findNavController().navigateTo(route)
    }

    private fun openCookiesPreferences() {
        // The coroutine is tied to the fragment's lifecycle scope, so it is cancelled if that
        // lifecycle is destroyed before the banner is shown.
        fragment.lifecycleScope.launch {
            with(oneTrustManager) {
                // The manager is initialised only when it reports that it is not yet initialised,
                // so repeated clicks do not initialise it again.
                if (!isInitialised()) {
                    initialise(true)
                }
                // This runs after any initialisation, and requireActivity throws
                // IllegalStateException if the fragment is no longer attached to an activity by
                // then.
                val activity = fragment.requireActivity()
                // showBanner receives a lambda that returns the activity captured just above.
                showBanner {
                    activity
                }
            }
        }
    }

    /**
     * The data-settings event opens the support route with no referrer URL.
     */
    private fun openSupportScreen() {
        navigate(
            SupportRoute(referrerUrl = null)
        )
    }

    private fun openTitledScreen(title: String) {
        navigate(
            LicensesRoute(title = title)
        )
    }

    private fun openSettingsScreen(settingsListWidgetArgs: SettingsListWidgetArgs) {
        navigate(
            SettingsListWidgetRoute(
                title = settingsListWidgetArgs.title,
                endpoint = settingsListWidgetArgs.endpoint
            )
        )
    }

    /**
     * SettingsDefaultRoute is passed as an existing value, not constructed, so this destination
     * takes no arguments.
     */
    private fun openDefaultScreen() {
        navigate(
            SettingsDefaultRoute
        )
    }

    /**
     * Sign-in started from settings always carries DeeplinkNavigation.None, so no deeplink follows
     * the user through authentication.
     */
    private fun openAuthentication() {
        openAuthenticationJourney.navigate(DeeplinkNavigation.None)
    }

    /**
     * The title may be null, while the type and content are required; all three are passed into
     * the route unchanged.
     */
    private fun openInfoWebPage(
        type: InfoWebPageType,
        title: String?,
        content: String
    ) {
        navigate(
            InfoWebPageRoute(
                type = type,
                title = title,
                content = content
            )
        )
    }
}
