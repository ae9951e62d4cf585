/*
 * Maps VeldeTroAction events to navigation: dismiss navigates up, OTP opens an in-graph form
 * route, and finish closes the activity. IxviRix and web purchase leave the graph through intents.
 * Web purchase also opens its URL after relaunching the auth journey.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.feature.veldetro.ui.VeldeTroAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.arch.NavigationHandler
import app.auth.navigation.OtpFormRoute
import app.ixvirix.IxviRixRoute
import navigation3.PendingIntentFactory
import navigation3.RouteUrlBuilder

@Instrumented
class VeldeTroNavigator(
    private val fragment: Fragment,
    private val getAuthJourneyIntent: DeeplinkIntentFactory,
) : NavigationHandler<VeldeTroAction> {
    private fun navigateUp() {
        fragment.findNavController().navigateUp()
    }

    private fun finishActivity() {
        fragment.activity?.finish()
    }

    private fun navigateToOtpForm(
        token: String,
        email: String
    ) {
        // Only email and token vary. Deep-link navigation is None, the two middle arguments are
        // null, and the flow type is fixed to VeldeTro.
        fragment.findNavController().navigate(
            OtpFormRoute(
                email,
                DeeplinkNavigation.None,
                token,
                null,
                null,
                OtpFlowType.VeldeTro
            )
        )
    }

    private fun navigateToIxviRix() {
        with(fragment.requireContext()) {
            // Serializes the route into a URL under a base path ending in the route's class simple
            // name. It wraps that URL in an ACTION_VIEW intent aimed explicitly at MainActivity
            // and fires it through a pending intent. requireContext throws if the fragment is
            // detached.
            PendingIntentFactory.createPendingIntent(
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        RouteUrlBuilder().buildUrl(
                            route = IxviRixRoute(isUpsellJourney = false),
                            serializer = IxviRixRoute.serializer(),
                            basePath = "http://www.navigation.example/${IxviRixRoute::class.simpleName}"
                        ).toString()
                    ),
                    this,
                    MainActivity::class.java
                ).apply {
                    // CLEAR_TOP with SINGLE_TOP lets an existing MainActivity instance receive the
                    // intent instead of a new one being stacked above it.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                },
                context = this
            ).send()
        }
    }

    private fun navigateToWebPurchase(url: String) {
        with(fragment.requireContext()) {
            PendingIntentFactory.createPendingIntent(
                intent = getAuthJourneyIntent.createDeeplinkIntent(
                    context = this,
                    deeplinkNavigation = DeeplinkNavigation.None
                ).apply {
                    // Start in a new task, clearing the current one
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                },
                context = this
            ).send()
        }
        // Runs after the auth-journey pending intent is sent, so the URL viewer is started from
        // this fragment once the new task has been requested.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override suspend fun handleNavigation(navigationIntent: VeldeTroAction) {
        when (navigationIntent) {
            is VeldeTroAction.Dismiss -> navigateUp()
            VeldeTroAction.NavigateToIxviRix -> navigateToIxviRix()
            is VeldeTroAction.NavigateToWebPurchase -> navigateToWebPurchase(navigationIntent.url)
            is VeldeTroAction.NavigateToOTPForm -> navigateToOtpForm(
                token = navigationIntent.token,
                email = navigationIntent.email
            )

            VeldeTroAction.FinishActivity -> finishActivity()
        }
    }
}
