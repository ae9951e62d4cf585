/*
 * Maps privacy-notice events onto the fragment's NavController or the OneTrust consent banner. Ok
 * and Dismiss both pop the back stack. The consent-management event starts a coroutine that shows
 * the banner. The privacy-policy event pushes an info web page route carrying the event's title,
 * content and type.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import app.webpage2.InfoWebPageRoute
import com.galratec.feature.privacyagreement.ui.PrivacyAgreementNoticeEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.ui.arch.NavigationHandler
import kotlinx.coroutines.launch

@Instrumented
class PrivacyAgreementNoticeNavigator(
    private val oneTrustManager: OneTrustManager,
    private val fragment: Fragment,
) : NavigationHandler<PrivacyAgreementNoticeEvent> {

    override suspend fun handleNavigation(navigationIntent: PrivacyAgreementNoticeEvent) {
        when (navigationIntent) {
            is PrivacyAgreementNoticeEvent.Ok -> navigateUp()
            is PrivacyAgreementNoticeEvent.Dismiss -> navigateBack()
            is PrivacyAgreementNoticeEvent.NavigateToCmp -> navigateToCmp()
            is PrivacyAgreementNoticeEvent.NavigateToPrivacyPolicyPage -> showDialog(navigationIntent)
        }
    }

    private fun navigateUp() {
        fragment.findNavController().popBackStack()
    }

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }

    private fun navigateToCmp() {
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if that
        // lifecycle is destroyed first. handleNavigation returns without waiting for the banner to
        // appear.
        fragment.lifecycleScope.launch {
            oneTrustManager.apply {
                // OneTrust must be initialised before its banner can be shown
                if (!isInitialised()) initialise(true)
                // requireActivity throws if the fragment is no longer attached when the coroutine
                // reaches this line. The activity is captured once here and then returned by the
                // lambda passed to showBanner.
                val activity = fragment.requireActivity()
                showBanner { activity }
            }
        }
    }

    private fun showDialog(navigationIntent: PrivacyAgreementNoticeEvent.NavigateToPrivacyPolicyPage) {
        fragment.findNavController().navigateTo(
            InfoWebPageRoute(
                title = navigationIntent.title,
                content = navigationIntent.content,
                type = navigationIntent.type,
            ),
        )
    }
}
