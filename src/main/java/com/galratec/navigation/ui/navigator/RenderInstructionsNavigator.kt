/*
 * Carries out render-instructions navigation for a fragment in three ways: it goes back or closes
 * the activity, opens the add-on picker panel, or replaces the current render-instructions screen
 * with a new one. Both forward moves use the same animations and remove the current
 * render-instructions entry from the back stack first, so the user does not return to it.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ixvirix.AddOnPanelRoute
import com.galratec.feature.renderinstructions.ui.RenderInstructionsDestination
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.AttrGroupIds
import navigation.template.RenderInstructionsRoute

internal class RenderInstructionsNavigator(
    private val fragment: Fragment
) : NavigationHandler<RenderInstructionsDestination> {

    private fun navigateBackOrFinish() {
        val navController = fragment.findNavController()
        // popped is true only when an entry was removed from the back stack, whichever pop path
        // was taken.
        val popped = if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
        // Nothing left to pop: close the hosting activity
        if (!popped) {
            fragment.requireActivity().finish()
        }
    }

    private fun navigateToAddOnPicker(navigationIntent: RenderInstructionsDestination.NavigateToAddOnPanel) {
        // The panel type is always the add-on picker. The two nulls and the false are passed by
        // position, and the post-purchase destination is converted before it goes into the route.
        val addOnRoute = AddOnPanelRoute(
            isUpsellJourney = navigationIntent.isUpsellJourney,
            addOnPanelType = AddOnPanelType.AddOnPickerPanel,
            postPurchaseDestination = toIxviRixPostPurchaseDestination(navigationIntent.postPurchaseDestination),
            null,
            null,
            false,
            consentNotification = navigationIntent.consentNotification
        )

        // Only enter, exit and popExit animations are set, and popEnter keeps its default.
        fragment.findNavController().navigate(addOnRoute, navOptions {
            anim {
                enter = AttrGroupIds.enterAnim
                exit = AttrGroupIds.exitAnim
                popExit = AttrGroupIds.exitAnim
            }

            // With inclusive set, the most recent RenderInstructionsRoute and every entry above it
            // are popped before the panel is pushed. Back from the panel then skips the
            // render-instructions screen.
            popUpTo<RenderInstructionsRoute> { inclusive = true }
        })
    }

    private fun navigateToPostPurchase(navigationIntent: RenderInstructionsDestination.NavigateToAnotherRenderInstructions) {
        // Every field is copied one-for-one from the destination into a new
        // RenderInstructionsRoute.
        val renderInstructionsRoute = RenderInstructionsRoute(
            ctaType = navigationIntent.ctaType,
            badging = navigationIntent.badging,
            channel = navigationIntent.channel,
            contentId = navigationIntent.contentId,
            episodeAvailabilityStatus = navigationIntent.episodeAvailabilityStatus,
            genre = navigationIntent.genre,
            genreList = navigationIntent.genreList,
            playoutContentSegments = navigationIntent.playoutContentSegments,
            rail = navigationIntent.rail,
            railId = navigationIntent.railId,
            showTitle = navigationIntent.showTitle,
            unboundId = navigationIntent.unboundId,
            videoTitle = navigationIntent.videoTitle,
            upsellAssetContentType = navigationIntent.upsellAssetContentType,
            hasOffer = navigationIntent.hasOffer,
            isUpsellJourney = navigationIntent.isUpsellJourney,
            postPurchaseDestination = navigationIntent.postPurchaseDestination
        )

        fragment.findNavController().navigate(renderInstructionsRoute, navOptions {
            anim {
                enter = AttrGroupIds.enterAnim
                exit = AttrGroupIds.exitAnim
                popExit = AttrGroupIds.exitAnim
            }
            // Popping the current RenderInstructionsRoute inclusively makes the new route replace
            // it instead of stacking on top. Chained render-instructions screens therefore keep
            // only one entry, and back leads to whatever was below.
            popUpTo<RenderInstructionsRoute> { inclusive = true }
        })
    }

    override suspend fun handleNavigation(navigationIntent: RenderInstructionsDestination) {
        when (navigationIntent) {
            // Back is matched by equality, while the two navigation destinations are matched by
            // type and carry their own data.
            RenderInstructionsDestination.Back -> navigateBackOrFinish()
            is RenderInstructionsDestination.NavigateToAddOnPanel -> navigateToAddOnPicker(navigationIntent)
            is RenderInstructionsDestination.NavigateToAnotherRenderInstructions -> navigateToPostPurchase(navigationIntent)
        }
    }
}
