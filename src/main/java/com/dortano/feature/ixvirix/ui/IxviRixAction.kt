package com.dortano.feature.ixvirix.ui

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.IxviRixIntentParams
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.ui.arch.NavigationIntent
import com.selnelix.domain.common.ContentType

/**
 * Actions for the Plan Picker screen.
 */
sealed class IxviRixAction : NavigationIntent {
    /**
     * Navigate to a webpage.
     */
    data class NavigateToWebPage(
        /**
         * The url of webpage to display.
         */
        val url: String
    ) : IxviRixAction()

    /**
     * Close the MFE.
     */
    data class Close(
        /**
         * The [com.dortano.feature.ixvirix.ui.model.AddOnPanelType] of the panel.
         */
        val panelType: AddOnPanelType,
        val destination: PostPurchaseDestination,
        val isSuccessUpsell: Boolean
    ) : IxviRixAction()

    /**
     * Open a deep link outside the picker (the manage-subscriptions page of the current plan).
     */
    data class Deeplink(val url: String) : IxviRixAction()

    /**
     * Go to sign-up with the chosen plan's sku; keepOnBackStack keeps the picker below it.
     */
    data class Signup(
        val pageName: DeeplinkNavigation?,
        val skuValue: String?,
        val keepOnBackStack: Boolean,
    ) : IxviRixAction()

    /**
     * Go to the plan page with the chosen card (null when no card was chosen).
     */
    data class IxviRixPage(
        val skuValue: String?,
        val ixviRixIntentParams: IxviRixIntentParams?,
        val currentPageName: IxviRixPageName,
        val keepOnBackStack: Boolean,
        val pageName: DeeplinkNavigation?,
    ) : IxviRixAction()

    /**
     * Show the render instructions of a supporting or post-purchase CTA of the given type, with
     * the context of the content the picker was opened for.
     */
    data class RenderInstructions(
        val ctaType: String,
        val deviceId: String?,
        val primaryEntitlements: List<String>?,
        val providerType: String?,
        val packageId: String?,
        val partnerOpco: String?,
        val coldStartSegments: List<String>?,
        val packageName: String?,
        val packageTypeSFC: String?,
        val originalDeeplinkUrl: String?,
        val originLocationForOfferActive: String?,
        val originLocationForOfferPrice: String?,
        val genres: List<String>?,
        val contentType: ContentType,
        val isUpsellFlow: Boolean,
        val keepOnBackStack: Boolean,
        val showStrikethroughPriceForOffers: Boolean,
        val showStickerForOffers: Boolean,
        val isOfferActive: Boolean,
    ) : IxviRixAction()

    /**
     * Open manage-plan, where the plan can be changed.
     */
    data class ManagePlan(val isUpsellJourney: Boolean) : IxviRixAction()

    /**
     * Open manage-plan read-only.
     */
    data class ReadOnlyManagePlan(val isUpsellJourney: Boolean) : IxviRixAction()

    /**
     * Ask the user to confirm a purchase before it starts; the answer comes back as
     * [AddOnPanelEvent.PurchaseConfirmed].
     */
    data class ConfirmationInterstitial(
        val confirmationMessage: String,
        val price: String,
    ) : IxviRixAction()
}
