package com.galratec.navigation.ui.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.auth.navigation.InputUserIdentifierRoute
import app.auth.navigation.SignUpRoute
import com.galratec.feature.renderinstructions.ui.PostPurchaseDestination
import com.selnelix.domain.common.ContentType
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixAction
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.IxviRixIntentParams
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.R
import features.FeatureFlag
import app.features.FeatureFlags
import navigation.navigateTo
import app.ixvirix.AddOnPanelRoute
import app.ixvirix.IxviRixRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import template.ConfirmationInterstitialRoute
import navigation.template.RenderInstructionsRoute

/**
 * Maps plan picker actions onto navigation graph routes and external intents. Most in-graph moves
 * pop back to IxviRixRoute, so the picker either stays under the new screen or is removed from
 * the back stack.
 */
class IxviRixNavigator(
    private val fragment: Fragment,
    private val context: Context,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<IxviRixAction> {
    override suspend fun handleNavigation(navigationIntent: IxviRixAction) =
        when (navigationIntent) {
            IxviRixAction.Close -> navigateBack()
            is IxviRixAction.ProductsCardDeeplink -> navigateToProductsCard(
                navigationIntent.deeplinkNavigation,
                navigationIntent.productsCardSku,
                navigationIntent.keepOnBackStack,
            )
            is IxviRixAction.Deeplink -> openDeeplink(navigationIntent.deeplinkUrl)
            is IxviRixAction.Signup -> navigateToIxviRix(
                email = navigationIntent.email,
                ixviRixIntentParams = navigationIntent.ixviRixIntentParams,
                pageFrom = navigationIntent.pageFrom,
                keepOnBackStack = navigationIntent.keepOnBackStack,
                deeplinkNavigation = navigationIntent.deeplinkNavigation
            )
            is IxviRixAction.RenderInstructions -> navigateToRenderInstructions(navigationIntent)
            is IxviRixAction.ConfirmationInterstitial -> showConfirmation(
                confirmationMessage = navigationIntent.confirmationMessage,
                itemPrice = navigationIntent.itemPrice,
            )
            IxviRixAction.PostAuthentication -> navigateToStartup()
            is IxviRixAction.AddOnInformativePanel -> navigateToAddOnPanel(
                addOnPanelType = AddOnPanelType.AddOnInformativePanel,
                isUpsellJourney = navigationIntent.upsellJourney,
            )
            is IxviRixAction.AddOnPickerPanel -> navigateToAddOnPanel(
                addOnPanelType = AddOnPanelType.AddOnPickerPanel,
                isUpsellJourney = navigationIntent.upsellJourney,
            )
        }

    private fun navigateToIxviRix(
        email: String?,
        ixviRixIntentParams: IxviRixIntentParams?,
        pageFrom: IxviRixPageName,
        keepOnBackStack: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        fragment.findNavController().navigate(
            route = SignUpRoute(
                sku = ixviRixIntentParams?.card?.productsCardSku,
                email = email.orEmpty(),
                pageFrom = pageFrom,
                deeplinkNavigation = deeplinkNavigation,
            ),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    // With keepOnBackStack false the plan picker is popped too, so Back from
                    // sign-up skips it. With true it stays below sign-up.
                    inclusive = !keepOnBackStack
                }
            },
        )
    }

    private fun navigateBack() {
        fragment.findNavController().navigateUp()
    }

    private fun navigateToProductsCard(
        deeplinkNavigation: DeeplinkNavigation,
        productsCardSku: String?,
        keepOnBackStack: Boolean,
    ) {
        fragment.findNavController().navigate(
            route = InputUserIdentifierRoute(deeplinkNavigation, productsCardSku),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    // Same rule as sign-up: the picker survives only when keepOnBackStack is true.
                    inclusive = !keepOnBackStack
                }
            },
        )
    }

    private fun openDeeplink(deeplinkUrl: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(deeplinkUrl),
        )
        // Starting the activity from the stored context can throw if no activity handles the
        // parsed URI. Nothing here catches that, so the exception reaches the caller of
        // handleNavigation.
        context.startActivity(intent)
    }

    private fun navigateToStartup() {
        val route = when {
            // The feature flag is read at navigation time, so toggling it changes the destination
            // on the next post-authentication action.
            featureFlags.isEnabled(FeatureFlag.StartupCompose) ->
                StartupRoute()
            else ->
                LegacyStartupRoute()
        }

        fragment.findNavController().navigate(
            route,
            navOptions {
                popUpTo(IxviRixRoute::class) {
                    // After authentication the picker is always removed, so Back from startup
                    // never returns to the purchase flow.
                    inclusive = true
                }
            },
        )
    }

    private fun navigateToRenderInstructions(
        navigationIntent: IxviRixAction.RenderInstructions,
    ) {
        fragment.findNavController().navigate(
            route = RenderInstructionsRoute(
                ctaType = navigationIntent.ctaType,
                badging = navigationIntent.badging,
                channel = navigationIntent.channel,
                contentId = navigationIntent.contentId,
                episodeAvailabilityStatus = navigationIntent.episodeAvailabilityStatus,
                genre = navigationIntent.genre,
                genreList = navigationIntent.genreList,
                rail = navigationIntent.rail,
                railId = navigationIntent.railId,
                showTitle = navigationIntent.showTitle,
                unboundId = navigationIntent.unboundId,
                videoTitle = navigationIntent.videoTitle,
                contentType = navigationIntent.upsellAssetContentType ?: ContentType.TYPE_UNKNOWN,
                playoutContentSegments = navigationIntent.playoutContentSegments,
                hasLapsingPlans = navigationIntent.hasLapsingPlans,
                isUpsellJourney = navigationIntent.isUpsellJourney,
                hasUpgradablePlans = navigationIntent.hasUpgradablePlans,
                hasOffer = navigationIntent.hasOffer,
                postPurchaseDestination = PostPurchaseDestination.Close,
            ),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    inclusive = !navigationIntent.keepOnBackStack
                }
            },
        )
    }

    private fun navigateToAddOnPanel(
        addOnPanelType: AddOnPanelType,
        isUpsellJourney: Boolean,
    ) {
        fragment.findNavController().navigate(
            route = AddOnPanelRoute(
                isUpsellJourney = isUpsellJourney,
                addOnPanelType = addOnPanelType,
                destination = com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination.Close,
                null,
                null,
                false,
            ),
            navOptions = navOptions {
                anim {
                    // The panel slides up from the bottom, and the screen beneath keeps still
                    // while the panel enters and when it is popped.
                    enter = R.anim.activity_anim_bottom_to_top
                    exit = R.anim.activity_anim_do_nothing
                    popExit = R.anim.activity_anim_do_nothing
                }
                popUpTo(IxviRixRoute::class) {
                    // Only the picker panel replaces the plan picker. The informative panel is
                    // shown on top of it, so dismissing it returns to the picker.
                    inclusive = addOnPanelType == AddOnPanelType.AddOnPickerPanel
                }
            },
        )
    }

    private fun showConfirmation(
        confirmationMessage: String,
        itemPrice: String,
    ) {
        // This uses the navigateTo extension rather than navigate with navOptions, so the back
        // stack is left as it is here.
        fragment.findNavController().navigateTo(
            route = ConfirmationInterstitialRoute(
                confirmationMessage = confirmationMessage,
                itemPrice = itemPrice,
            ),
        )
    }
}
