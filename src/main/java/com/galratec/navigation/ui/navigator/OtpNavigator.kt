/*
 * Maps each OtpFormNavigation event onto the fragment's NavController, the hosting activity, or
 * external intents. Finalizing an account pushes a route that carries the OTP token and contact
 * details. The homepage and IxviRix cases navigate with popUpTo(0) inclusive, and the
 * deeplink-handler case finishes the activity with a result. Web purchase restarts the auth
 * journey task and then opens the URL in another app. The StartupCompose flag is read on each
 * homepage event to pick the startup route type.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.BelriLioRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.otp.OtpFormNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import navigation3.PendingIntentFactory
import app.ixvirix.IxviRixRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

class OtpNavigator(
    private val fragment: Fragment,
    private val activity: Activity,
    private val getAuthJourneyIntent: DeeplinkIntentFactory,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<OtpFormNavigation> {

    override suspend fun handleNavigation(navigationIntent: OtpFormNavigation) {
        when (navigationIntent) {
            is OtpFormNavigation.NavigateToFinalizeAccount -> {
                // No navOptions are given, so the OTP screen stays on the back stack beneath the
                // finalize-account screen.
                fragment.findNavController().navigate(
                    route = BelriLioRoute(
                        otpToken = navigationIntent.otpToken,
                        mobileCountryCode = navigationIntent.mobileCountryCode,
                        mobileNumber = navigationIntent.mobileNumber,
                        email = navigationIntent.email,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            OtpFormNavigation.NavigateToDeeplinkHandler -> {
                // The result is set before finish so the caller receives RESULT_FIRST_USER instead
                // of the default RESULT_CANCELED.
                activity.setResult(Activity.RESULT_FIRST_USER)
                activity.finish()
            }

            is OtpFormNavigation.NavigateToHomepage -> {
                navigateToAuthJourney(
                    deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    notification = navigationIntent.notification,
                )
            }

            OtpFormNavigation.NavigateToIxviRix -> {
                // The positional nulls depend on IxviRixRoute's parameter order and must stay
                // aligned with it.
                fragment.findNavController().navigate(
                    IxviRixRoute(
                        null,
                        pageFrom = IxviRixPageName.Immersive,
                        ixviRixSection = IxviRixSection.None,
                        isUpsellJourney = false,
                        null,
                        null,
                        deeplinkNavigation = DeeplinkNavigation.None,
                    ),
                    navOptions = navOptions {
                        popUpTo(0) {
                            inclusive = true
                        }
                    },
                )
            }

            OtpFormNavigation.PopBackStack -> {
                // The Boolean that says whether anything was popped is ignored.
                fragment.findNavController().popBackStack()
            }

            is OtpFormNavigation.NavigateToWebPurchase -> {
                openExternalUrl(navigationIntent.url)
            }
        }
    }

    /**
     * Restarts the app at the startup route as the auth journey's return, carrying on the pending
     * deeplink and an optional notification; null means none is shown.
     */
    private fun navigateToAuthJourney(
        deeplinkNavigation: DeeplinkNavigation,
        notification: InAppNotification?,
    ) {
        // Unlike DataCaptureNavigator, this does not pass isComingFromSignUpJourney, so each
        // route's own default applies. The pending deeplink is forwarded in either branch.
        val startupRoute = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
            StartupRoute(
                isComingFromAuthJourney = true,
                deeplinkNavigation = deeplinkNavigation,
                notification = notification,
            )
        } else {
            LegacyStartupRoute(
                isComingFromAuthJourney = true,
                deeplinkNavigation = deeplinkNavigation,
                notification = notification,
            )
        }

        fragment.findNavController().navigate(
            route = startupRoute,
            navOptions = navOptions {
                popUpTo(0) {
                    inclusive = true
                }
            },
        )
    }

    private fun openExternalUrl(url: String) {
        with(fragment) {
            val context = requireContext()
            // The factory intent is built with DeeplinkNavigation.None. Assigning flags replaces
            // any flags the factory set with NEW_TASK plus CLEAR_TASK, so the target activity
            // starts in a fresh task and its old task is cleared.
            getAuthJourneyIntent.createDeeplinkIntent(context, DeeplinkNavigation.None).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }.also {
                // The pending intent is sent before the ACTION_VIEW intent is started, so the task
                // restart is requested first and the URL is opened second.
                PendingIntentFactory.createPendingIntent(it, context).send()
            }

            // Uri.parse does not validate the URL; if no app can handle ACTION_VIEW for it,
            // nothing is opened.
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
                try {
                    // startActivity is called on the fragment, so the fragment must still be
                    // attached, which requireContext above already requires.
                    startActivity(it)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this URL.
                }
            }
        }
    }
}
