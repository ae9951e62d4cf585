/*
 * Turns plan picker actions into moves within the navigation graph or into external ACTION_VIEW
 * intents. handleNavigation is the single entry point and sends each action to one private helper.
 * Most in-graph helpers pass popUpTo(IxviRixRoute) with an inclusive flag, which decides whether
 * the picker stays under the new screen or leaves the back stack. Deeplink URLs go through the
 * Context rather than the NavController.
 */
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
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixAction
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.R
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.bootstrap.navigateTo
import app.ixvirix.AddOnPanelRoute
import app.ixvirix.IxviRixRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.InterstitialConfirmationRoute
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
    /**
     * Each branch reads only the fields of its own action. For IxviRixPage, a SKU from
     * ixviRixIntentParams.card wins over skuValue, and a null pageName becomes
     * DeeplinkNavigation.None. Deeplink and NavigateToWebPage are handled the same way.
     * ReadOnlyManagePlan and ManagePlan differ only in panel type, and the panel type also decides
     * whether the picker is popped.
     */
    override suspend fun handleNavigation(navigationIntent: IxviRixAction) =
        when (navigationIntent) {
            is IxviRixAction.Close -> navigateBack()
            is IxviRixAction.IxviRixPage -> navigateToProductsCard(
                navigationIntent.pageName ?: DeeplinkNavigation.None,
                navigationIntent.ixviRixIntentParams?.card?.sku ?: navigationIntent.skuValue,
                navigationIntent.keepOnBackStack,
            )
            is IxviRixAction.Deeplink -> openDeeplink(navigationIntent.url)
            is IxviRixAction.Signup -> navigateToIxviRix(
                email = null,
                productsCardSku = navigationIntent.skuValue,
                pageFrom = IxviRixPageName.Default,
                keepOnBackStack = navigationIntent.keepOnBackStack,
                deeplinkNavigation = navigationIntent.pageName ?: DeeplinkNavigation.None
            )
            is IxviRixAction.RenderInstructions -> navigateToRenderInstructions(navigationIntent)
            is IxviRixAction.ConfirmationInterstitial -> showConfirmation(
                confirmationMessage = navigationIntent.confirmationMessage,
                itemPrice = navigationIntent.price,
            )
            is IxviRixAction.ReadOnlyManagePlan -> navigateToAddOnPanel(
                addOnPanelType = AddOnPanelType.AddOnInformativePanel,
                isUpsellJourney = navigationIntent.isUpsellJourney,
            )
            is IxviRixAction.ManagePlan -> navigateToAddOnPanel(
                addOnPanelType = AddOnPanelType.AddOnPickerPanel,
                isUpsellJourney = navigationIntent.isUpsellJourney,
            )
            is IxviRixAction.NavigateToWebPage -> openDeeplink(navigationIntent.url)
        }

    /**
     * The target is SignUpRoute. The email argument is nullable, and orEmpty() turns a null into a
     * non-null String for the route.
     */
    private fun navigateToIxviRix(
        email: String?,
        productsCardSku: String?,
        pageFrom: IxviRixPageName,
        keepOnBackStack: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        fragment.findNavController().navigate(
            route = SignUpRoute(
                productsCardSku = productsCardSku,
                email = email.orEmpty(),
                pageFrom = pageFrom,
                deeplinkNavigation = deeplinkNavigation,
            ),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    // With keepOnBackStack = true the picker stays below SignUp and Back returns
                    // to it. With false the picker is popped along with everything above it, so
                    // Back skips past it.
                    inclusive = !keepOnBackStack
                }
            },
        )
    }

    /**
     * navigateUp works on this fragment's NavController, so it leaves the picker destination
     * rather than finishing the activity.
     */
    private fun navigateBack() {
        fragment.findNavController().navigateUp()
    }

    /**
     * Opens InputUserIdentifierRoute. The same keepOnBackStack rule as the SignUp path decides
     * whether the picker survives underneath.
     */
    private fun navigateToProductsCard(
        deeplinkNavigation: DeeplinkNavigation,
        productsCardSku: String?,
        keepOnBackStack: Boolean,
    ) {
        fragment.findNavController().navigate(
            route = InputUserIdentifierRoute(deeplinkNavigation, productsCardSku),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    inclusive = !keepOnBackStack
                }
            },
        )
    }

    /**
     * The URL is handed to the system as a VIEW intent, so any app registered for that URI can
     * open it. The NavController back stack is left untouched.
     */
    private fun openDeeplink(deeplinkUrl: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(deeplinkUrl),
        )
        context.startActivity(intent)
    }

    private fun navigateToStartup() {
        val route = when {
            featureFlags.isEnabled(FeatureFlag.StartupCompose) ->
                StartupRoute()
            else ->
                LegacyStartupRoute()
        }

        fragment.findNavController().navigate(
            route,
            navOptions {
                popUpTo(IxviRixRoute::class) {
                    inclusive = true
                }
            },
        )
    }

    /**
     * The action's fields are copied under different names: coldStartSegments becomes
     * playoutContentSegments, showStickerForOffers becomes hasOffer and isUpsellFlow becomes
     * isUpsellJourney. postPurchaseDestination is fixed to Close on this path.
     */
    private fun navigateToRenderInstructions(
        navigationIntent: IxviRixAction.RenderInstructions,
    ) {
        fragment.findNavController().navigate(
            route = RenderInstructionsRoute(
                ctaType = navigationIntent.ctaType,
                genreList = navigationIntent.genres,
                upsellAssetContentType = navigationIntent.contentType,
                playoutContentSegments = navigationIntent.coldStartSegments,
                isUpsellJourney = navigationIntent.isUpsellFlow,
                hasOffer = navigationIntent.showStickerForOffers,
                postPurchaseDestination = PostPurchaseDestination.Close,
            ),
            navOptions = navOptions {
                popUpTo(IxviRixRoute::class) {
                    // This follows the same keep-or-pop rule as SignUp and InputUserIdentifier,
                    // driven by the action's own keepOnBackStack.
                    inclusive = !navigationIntent.keepOnBackStack
                }
            },
        )
    }

    /**
     * The panel opens with a bottom-to-top enter animation. The trailing positional arguments are
     * passed as null, null and false.
     */
    private fun navigateToAddOnPanel(
        addOnPanelType: AddOnPanelType,
        isUpsellJourney: Boolean,
    ) {
        fragment.findNavController().navigate(
            route = AddOnPanelRoute(
                isUpsellJourney = isUpsellJourney,
                addOnPanelType = addOnPanelType,
                postPurchaseDestination = com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination.Close,
                null,
                null,
                false,
            ),
            navOptions = navOptions {
                // Only enter, exit and popExit are set here. popEnter keeps the NavOptions
                // default.
                anim {
                    enter = R.anim.activity_anim_bottom_to_top
                    exit = R.anim.activity_anim_do_nothing
                    popExit = R.anim.activity_anim_do_nothing
                }
                popUpTo(IxviRixRoute::class) {
                    // AddOnPickerPanel pops the picker as well, so Back from the panel skips it.
                    // AddOnInformativePanel leaves the picker underneath, so Back returns to it.
                    inclusive = addOnPanelType == AddOnPanelType.AddOnPickerPanel
                }
            },
        )
    }

    /**
     * No popUpTo options are passed on this path, unlike the other in-graph moves.
     */
    private fun showConfirmation(
        confirmationMessage: String,
        itemPrice: String,
    ) {
        fragment.findNavController().navigateTo(
            route = InterstitialConfirmationRoute(
                confirmationMessage = confirmationMessage,
                itemPrice = itemPrice,
            ),
        )
    }
}
