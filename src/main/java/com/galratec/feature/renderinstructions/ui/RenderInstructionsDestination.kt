/*
 * Declares the closed set of navigation targets the render-instructions screen can request: a
 * sealed interface extending NavigationIntent, with one back object and two data classes that
 * carry the upsell and content details the next screen needs.
 */
package com.galratec.feature.renderinstructions.ui

import com.selnelix.domain.common.ContentType
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

/**
 * Being sealed lets a `when` over these destinations be exhaustive without an else branch, so
 * adding a subtype forces such callers to handle it.
 */
internal sealed interface RenderInstructionsDestination : NavigationIntent {

    data object Back : RenderInstructionsDestination

    /**
     * consentNotification is nullable, so receivers must handle its absence.
     */
    data class NavigateToAddOnPanel(
        val isUpsellJourney: Boolean,
        val postPurchaseDestination: PostPurchaseDestination,
        val consentNotification: InAppNotification?,
    ) : RenderInstructionsDestination

    /**
     * Only ctaType, hasOffer, upsellAssetContentType, isUpsellJourney and postPurchaseDestination
     * are required, and data-class equality compares every field.
     */
    data class NavigateToAnotherRenderInstructions(
        val ctaType: String,
        val badging: String?,
        val channel: String?,
        val contentId: String?,
        val episodeAvailabilityStatus: String?,
        val genre: String?,
        val genreList: List<String>?,
        val hasOffer: Boolean,
        val playoutContentSegments: List<String>?,
        val rail: String?,
        val railId: String?,
        val showTitle: String?,
        val unboundId: String?,
        val videoTitle: String?,
        val upsellAssetContentType: ContentType,
        val isUpsellJourney: Boolean,
        val postPurchaseDestination: PostPurchaseDestination,
    ) : RenderInstructionsDestination
}
