/*
 * Maps each sign-up navigation intent to a move on the fragment's NavController, or, in the
 * deeplink case, to finishing the activity. Routes to later steps copy their fields from the
 * intent, and most pushes also trim the back stack. The startup route is pushed with an inclusive
 * pop-up, sign-in and flex-form pop back to a journey route that the injected resolver picks from
 * the deeplink, and onboarding, CTA and add-on picker pop back to the sign-up route. On each
 * homepage intent a feature flag chooses between the two startup routes, and no state is kept
 * between calls.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.NavigationResolver as GetAuthenticationJourneyRoute
import app.auth.navigation.InputUserIdentifierRoute
import app.auth.navigation.SignInRoute
import app.auth.navigation.SignUpCaptchaRoute
import app.auth.navigation.SignUpDataCaptureRoute
import app.auth.navigation.SignUpRoute
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.ixvirix.AddOnPanelRoute
import com.dortano.feature.auth.ui.signup.SignUpNavigation
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination as RenderInstructionsPostPurchaseDestination
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.AttrGroupIds
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.GarveTiaRoute as OnboardingRoute
import navigation.template.RenderInstructionsRoute

public class AuthFlowNavigator(
    private val fragment: Fragment,
    private val activity: Activity,
    private val getAuthenticationJourneyRoute: GetAuthenticationJourneyRoute,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<SignUpNavigation> {

    override suspend fun handleNavigation(navigationIntent: SignUpNavigation) {
        when (navigationIntent) {
            SignUpNavigation.NavigateBack -> {
                fragment.findNavController().popBackStack()
            }

            is SignUpNavigation.NavigateToCaptcha -> {
                // Credentials go as separate fields, and the consents map is flattened into one
                // list of alternating key and value strings. For example, a single entry marketing
                // to true becomes ["marketing", "true"], and entries follow the map's iteration
                // order.
                fragment.findNavController().navigate(
                    SignUpCaptchaRoute(
                        productsCardSku = navigationIntent.productsCardSku,
                        pageFrom = navigationIntent.pageFrom,
                        userEmail = navigationIntent.userCredentials.email,
                        userPassword = navigationIntent.userCredentials.password,
                        userReenterPassword = navigationIntent.userCredentials.reenterPassword,
                        userConsents = navigationIntent.userCredentials.consents.flatMap { listOf(it.key, "${it.value}") },
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is SignUpNavigation.NavigateToDataCapture -> {
                fragment.findNavController().navigate(
                    SignUpDataCaptureRoute(
                        notification = navigationIntent.notification,
                        productsCardSku = navigationIntent.productsCardSku,
                        pageFrom = navigationIntent.pageFrom,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is SignUpNavigation.NavigateToAddOnPicker -> {
                fragment.findNavController().navigateToAddOnPicker()
            }

            is SignUpNavigation.NavigateToHomepage -> {
                fragment.findNavController().apply {
                    // The flag is read at navigation time, so a change applies to the next
                    // homepage intent without building a new navigator.
                    val isStartupCompose = featureFlags.isEnabled(FeatureFlag2.StartupCompose)
                    // Both startup routes get the same three arguments and are marked as coming
                    // from both the auth and the sign-up journeys.
                    navigate(
                        route = if (isStartupCompose) {
                            StartupRoute(
                                isComingFromAuthJourney = true,
                                isComingFromSignUpJourney = true,
                                notification = navigationIntent.notification,
                            )
                        } else {
                            LegacyStartupRoute(
                                isComingFromAuthJourney = true,
                                isComingFromSignUpJourney = true,
                                notification = navigationIntent.notification,
                            )
                        },
                        navOptions = navOptions {
                            // Inclusive means the matched pop-up target is removed too rather than
                            // kept beneath the startup route.
                            popUpTo(id = 0) {
                                inclusive = true
                            }
                        },
                    )
                }
            }

            is SignUpNavigation.NavigateToSignIn -> {
                // A null email is passed to sign-in as an empty string.
                fragment.findNavController().navigate(
                    SignInRoute(
                        email = navigationIntent.email ?: "",
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                    navOptions {
                        // Pops back to the journey route that the resolver picks from this
                        // intent's deeplink before sign-in is pushed. Inclusive stays at its
                        // default of false, so that journey route stays on the stack.
                        navigateToRouteOfLinkIntent(navigationIntent)
                    },
                )
            }

            is SignUpNavigation.NavigateToFlexForm -> {
                fragment.findNavController().navigate(
                    InputUserIdentifierRoute(
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                    navOptions {
                        // Trims the stack the same way as the sign-in branch, resolving the
                        // journey route from the flex-form intent's deeplink.
                        navigateToRouteOfFormIntent(navigationIntent)
                    },
                )
            }

            is SignUpNavigation.NavigateToGarveTia -> {
                fragment.findNavController().navigateToOnboarding()
            }

            SignUpNavigation.NavigateToDeeplinkHandler -> {
                // No route is pushed here; the activity sets RESULT_CODE_FINISH as its result and
                // then closes.
                activity.setResult(RESULT_CODE_FINISH)
                activity.finish()
            }

            is SignUpNavigation.NavigateToRenderInstructions -> {
                // Only the CTA type comes from the intent; the post-purchase destination is always
                // Home.
                fragment.findNavController().navigateToCta(navigationIntent.ctaType)
            }
        }
    }

    /**
     * Inclusive is false, so SignUpRoute stays on the stack and back from onboarding returns to
     * sign-up; only the screens above it are removed.
     */
    private fun NavController.navigateToOnboarding() {
        navigate(
            route = OnboardingRoute,
            navOptions = navOptions {
                // Enter, exit and pop-exit animations come from shared attribute ids, and no
                // pop-enter animation is set.
                anim {
                    enter = AttrGroupIds.enterAnim
                    exit = AttrGroupIds.exitAnim
                    popExit = AttrGroupIds.exitAnim
                }
                popUpTo<SignUpRoute> { inclusive = false }
            },
        )
    }

    /**
     * Unlike onboarding, this removes SignUpRoute itself, so back from the CTA screen does not
     * return to sign-up.
     */
    private fun NavController.navigateToCta(ctaType: String) {
        navigate(
            route = RenderInstructionsRoute(
                ctaType = ctaType,
                postPurchaseDestination = RenderInstructionsPostPurchaseDestination.Home,
            ),
            navOptions = navOptions {
                anim {
                    enter = AttrGroupIds.enterAnim
                    exit = AttrGroupIds.exitAnim
                    popExit = AttrGroupIds.exitAnim
                }
                popUpTo<SignUpRoute> { inclusive = true }
            },
        )
    }

    /**
     * Opens the add-on picker panel outside an upsell journey with Home as the post-purchase
     * destination. Like the CTA route, it removes SignUpRoute from the stack.
     */
    private fun NavController.navigateToAddOnPicker() {
        navigate(
            route = AddOnPanelRoute(
                isUpsellJourney = false,
                addOnPanelType = AddOnPanelType.AddOnPickerPanel,
                postPurchaseDestination = PostPurchaseDestination.Home,
                null,
                null,
                false,
            ),
            navOptions = navOptions {
                anim {
                    enter = AttrGroupIds.enterAnim
                    exit = AttrGroupIds.exitAnim
                    popExit = AttrGroupIds.exitAnim
                }
                popUpTo<SignUpRoute> { inclusive = true }
            },
        )
    }

    /**
     * Both pop-up helpers get their target from the resolver, so how far the stack is cut back
     * depends on the deeplink.
     */
    private fun NavOptionsBuilder.navigateToRouteOfFormIntent(
        navigationIntent: SignUpNavigation.NavigateToFlexForm,
    ) {
        popUpTo(
            route = getAuthenticationJourneyRoute.resolve(deeplinkNavigation = navigationIntent.deeplinkNavigation),
        )
    }

    private fun NavOptionsBuilder.navigateToRouteOfLinkIntent(
        navigationIntent: SignUpNavigation.NavigateToSignIn,
    ) {
        popUpTo(
            route = getAuthenticationJourneyRoute.resolve(deeplinkNavigation = navigationIntent.deeplinkNavigation),
        )
    }

    companion object {
        private const val RESULT_CODE_FINISH = 1
    }
}
