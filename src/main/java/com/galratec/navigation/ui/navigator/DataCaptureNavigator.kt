/*
 * Turns each DataCaptureNavigation event into a navigation action on the fragment's NavController
 * or into finishing the hosting activity. The homepage case picks one of two startup route types
 * by the StartupCompose feature flag. The add-on picker and render-instructions cases push a new
 * screen with animations and remove the SignUpDataCaptureRoute entry from the back stack. The
 * class keeps no state; each call reads the flag and looks up the NavController again.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.SignUpDataCaptureRoute
import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination
import com.dortano.feature.auth.ui.datacapture.DataCaptureNavigation
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.AttrGroupIds
import features.FeatureFlag
import app.features.FeatureFlags
import app.ixvirix.AddOnPanelRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.RenderInstructionsRoute

class DataCaptureNavigator(
    private val fragment: Fragment,
    private val activity: Activity,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<DataCaptureNavigation> {

    override suspend fun handleNavigation(navigationIntent: DataCaptureNavigation) {
        when (navigationIntent) {
            is DataCaptureNavigation.NavigateToHomepage -> {
                // Both branches pass the same three arguments and differ only in route type, so
                // the flag decides which startup screen receives the sign-up markers and the
                // notification.
                val startupRoute = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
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
            DataCaptureNavigation.NavigateToDeeplinkHandler -> {
                // The result must be set before finish so the launching activity receives
                // RESULT_FIRST_USER rather than the default RESULT_CANCELED.
                activity.setResult(Activity.RESULT_FIRST_USER)
                activity.finish()
            }

            DataCaptureNavigation.NavigateToAddOnPicker -> {
                // This case uses the ixvirix PostPurchaseDestination, which is written out in full
                // because the imported PostPurchaseDestination is a different type. The trailing
                // null, null, false are positional and fill the parameters after
                // postPurchaseDestination in declaration order.
                fragment.findNavController().navigate(
                    route = AddOnPanelRoute(
                        isUpsellJourney = false,
                        addOnPanelType = AddOnPanelType.AddOnPickerPanel,
                        postPurchaseDestination = com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination.Home,
                        null,
                        null,
                        false,
                    ),
                    navOptions = navOptions {

                        anim {
                            enter = AttrGroupIds.enterAnim
                            exit = AttrGroupIds.exitAnim
                            // popEnter is left unset, so the builder's default of no custom
                            // animation applies when returning to the screen beneath.
                            popExit = AttrGroupIds.exitAnim
                        }

                        // Inclusive, so the data capture entry itself is popped and Back from the
                        // add-on picker does not return to it.
                        popUpTo<SignUpDataCaptureRoute> {
                            inclusive = true
                        }
                    },
                )
            }

            is DataCaptureNavigation.NavigateToRenderInstructions -> {
                // Uses the same animations and back-stack removal as the add-on picker; the CTA
                // type comes from the event and the post-purchase destination is fixed to Home.
                fragment.findNavController().navigate(
                    route = RenderInstructionsRoute(
                        ctaType = navigationIntent.ctaType,
                        postPurchaseDestination = PostPurchaseDestination.Home,
                    ),
                    navOptions = navOptions {
                        anim {
                            enter = AttrGroupIds.enterAnim
                            exit = AttrGroupIds.exitAnim
                            popExit = AttrGroupIds.exitAnim
                        }

                        popUpTo<SignUpDataCaptureRoute> {
                            inclusive = true
                        }
                    },
                )
            }
        }
    }
}
