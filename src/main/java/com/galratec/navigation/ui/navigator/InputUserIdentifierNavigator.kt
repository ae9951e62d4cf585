/*
 * Routes each event from the user-identifier input screen to a destination on the fragment's
 * NavController, or pops the stack for a back event. Each branch builds its route from the event's
 * own fields plus fixed values for page source, OTP flow type, section or template. No branch sets
 * nav options, so every target is pushed on top of the current screen without trimming the stack,
 * and no state is kept between calls.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth.navigation.NoPasswordRoute
import app.auth.navigation.OtpFormRoute
import app.auth.navigation.SignInRoute
import app.auth.navigation.SignUpRoute
import app.navigation.routes.ServiceUnavailableSignOutRoute
import app.ixvirix.IxviRixRoute
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierEvent
import com.dortano.feature.auth.ui.otp.OtpFlowType
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import navigation.template.PaywallFixBillingRoute

public class InputUserIdentifierNavigator(
    private val fragment: Fragment,
) : NavigationHandler<InputUserIdentifierEvent> {

    override suspend fun handleNavigation(navigationIntent: InputUserIdentifierEvent) {
        when (navigationIntent) {
            InputUserIdentifierEvent.NavigateBack -> {
                fragment.findNavController().popBackStack()
            }

            is InputUserIdentifierEvent.NavigateToSignIn -> {
                // A null email, country code or mobile number is each replaced by an empty string
                // before reaching sign-in. The flex-form mobile flag is passed as is.
                fragment.findNavController().navigate(
                    route = SignInRoute(
                        email = navigationIntent.email ?: "",
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        countryCode = navigationIntent.countryCode ?: "",
                        fromFlexFormMobile = navigationIntent.fromFlexFormMobile,
                        mobileNumber = navigationIntent.mobileNumber ?: "",
                    ),
                )
            }

            is InputUserIdentifierEvent.NavigateToSignUp -> {
                // The page source is always Default here, while the IxviRix branch uses
                // InputEmail.
                fragment.findNavController().navigate(
                    route = SignUpRoute(
                        productsCardSku = navigationIntent.productsCardSku,
                        email = navigationIntent.email,
                        pageFrom = IxviRixPageName.Default,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is InputUserIdentifierEvent.NavigateToPartialAccountOtp -> {
                // The flow type is always PartialAccount. The token and the mobile fields are
                // forwarded without the null handling used in the sign-in branch.
                fragment.findNavController().navigate(
                    OtpFormRoute(
                        email = navigationIntent.email,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        token = navigationIntent.token,
                        mobileCountryCode = navigationIntent.mobileCountryCode,
                        mobileNumber = navigationIntent.mobileNumber,
                        flowType = OtpFlowType.PartialAccount,
                    ),
                )
            }

            is InputUserIdentifierEvent.NavigateToNoPassword -> {
                fragment.findNavController().navigate(
                    route = NoPasswordRoute(
                        email = navigationIntent.email,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is InputUserIdentifierEvent.NavigateToIxviRix -> {
                // Opened with no section and outside an upsell journey. The two positional nulls
                // fill the IxviRixRoute parameters between isUpsellJourney and deeplinkNavigation.
                fragment.findNavController().navigate(
                    route = IxviRixRoute(
                        email = navigationIntent.email,
                        pageFrom = IxviRixPageName.InputEmail,
                        ixviRixSection = IxviRixSection.None,
                        isUpsellJourney = false,
                        null,
                        null,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is InputUserIdentifierEvent.NavigateToServiceUnavailable -> {
                // The route is navigated to as an object and takes no data from the event.
                fragment.findNavController().navigate(ServiceUnavailableSignOutRoute)
            }

            is InputUserIdentifierEvent.NavigateToTemplate -> {
                // The template is always ServiceUnavailable, and only the deeplink and slug come
                // from the event.
                fragment.findNavController().navigate(
                    PaywallFixBillingRoute(
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                        template = Template.ServiceUnavailable,
                        null,
                        slug = navigationIntent.slug,
                    ),
                )
            }
        }
    }
}
