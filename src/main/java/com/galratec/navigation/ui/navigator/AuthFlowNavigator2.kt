/*
 * Turns the captcha screen's navigation intents into NavController calls made from the given
 * fragment. Going back pops one entry. Data capture pushes the sign-up route and pops back to a
 * journey route that the resolver picks from the deeplink. The homepage path picks a startup route
 * by feature flag and applies an inclusive pop. The last intent pushes a fixed route. The private
 * helpers only fill NavOptionsBuilder instances inside navOptions blocks, so they do nothing until
 * the navigate call that receives those options runs.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.dortano.feature.auth.ui.captcha.CaptchaPresenter
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import app.auth.navigation.NavigationResolver
import app.auth.navigation.SignUpDataCaptureRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.GarveTiaRoute

internal class AuthFlowNavigator2(
    private val fragment: Fragment,
    private val getAuthenticationJourneyRoute: NavigationResolver,
    private val featureFlags: FeatureFlags
) : NavigationHandler<CaptchaPresenter> {

    override suspend fun handleNavigation(navigationIntent: CaptchaPresenter) {
        when (navigationIntent) {
            CaptchaPresenter.NavigateBack -> fragment.findNavController().popBackStack()
            is CaptchaPresenter.NavigateToDataCapture -> fragment.findNavController().navigate(
                route = SignUpDataCaptureRoute(
                    pageFrom = navigationIntent.pageFrom ?: IxviRixPageName.Default,
                    notification = navigationIntent.notification,
                    productsCardSku = navigationIntent.productsCardSku,
                    deeplinkNavigation = navigationIntent.deeplinkNavigation
                ),
                navOptions = navOptions {
                    // The navigationIntent here is always NavigateToDataCapture, so the cast
                    // inside applyJourneyRoute cannot fail on this path.
                    applyJourneyRoute(this@AuthFlowNavigator2, navigationIntent, this)
                }
            )
            is CaptchaPresenter.NavigateToHomepage -> {
                val isComposeStartupEnabled =
                    featureFlags.isEnabled(FeatureFlag.StartupCompose)
                // Both branches carry the same three values and fix isComingFromAuthJourney to
                // true; only the route class differs. The flag is read each time a homepage intent
                // is handled, so a flag change takes effect on the next one.
                val startupRoute = if (isComposeStartupEnabled) {
                    StartupRoute(
                        isComingFromAuthJourney = true,
                        isComingFromSignUpJourney = navigationIntent.isComingFromSignUpJourney,
                        notification = navigationIntent.notification
                    )
                } else {
                    LegacyStartupRoute(
                        isComingFromAuthJourney = true,
                        isComingFromSignUpJourney = navigationIntent.isComingFromSignUpJourney,
                        notification = navigationIntent.notification
                    )
                }
                val navOptions = navOptions {
                    // Sets an inclusive pop to destination id 0 before the startup route is
                    // pushed, the same for both route classes.
                    buildPopToRootOptions(this)
                }
                val navController = fragment.findNavController()
                navController.navigate(
                    route = startupRoute,
                    navOptions = navOptions
                )
            }

            CaptchaPresenter.NavigateToGarveTia -> fragment.findNavController().navigate(GarveTiaRoute)
        }
    }

    /**
     * authFlowNavigator is only ever passed as this, so the resolver read through it is this
     * instance's own.
     */
    private fun applyJourneyRoute(
        authFlowNavigator: AuthFlowNavigator2,
        intent: CaptchaPresenter,
        builder: NavOptionsBuilder
    ) {
        // This throws ClassCastException for any other intent type, so it must be called only from
        // the NavigateToDataCapture branch.
        val navigation =
            (intent as CaptchaPresenter.NavigateToDataCapture).deeplinkNavigation
        // Only the deeplink navigation carried by the intent decides which journey route the stack
        // is popped back to.
        val journeyRoute =
            authFlowNavigator.getAuthenticationJourneyRoute.resolve(
                navigation
            )
        // popUpTo is not made inclusive here, so the resolved journey route stays on the stack and
        // the data capture screen is pushed above it.
        builder.popUpTo(journeyRoute)
    }

    private fun buildPopToRootOptions(builder: NavOptionsBuilder) {
        builder.popUpTo(0) {
            setPopUpInclusive()
        }
    }

    private fun PopUpToBuilder.setPopUpInclusive() {
        inclusive = true
    }
}
