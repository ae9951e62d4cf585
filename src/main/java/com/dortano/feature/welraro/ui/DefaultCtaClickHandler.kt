/*
 * Maps each CTA type to a Destination with one exhaustive when. More info opens the Pdp, and play
 * and trailer both open the Player, differing only in the trailer flag. Premium opens the Paywall
 * with the CTA's required segments, and every other listed type yields null.
 */
package com.dortano.feature.welraro.ui

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import collections.cta.CollectionsCtaSetUiModel

class DefaultCtaClickHandler() : CtaClickHandler {

    /**
     * The when is an expression with no else branch, so a new Type variant will not compile here
     * until it is mapped. The collectionId becomes the railId of Pdp and Player, while Paywall
     * does not receive it.
     */
    override suspend fun handle(
        ctaType: CollectionsCtaSetUiModel.Type,
        tileId: Content.Id,
        collectionId: RailDefinition.ContentId,
    ): Destination? =
        when (ctaType) {
            is CollectionsCtaSetUiModel.Type.MoreInfo -> Destination.Pdp(tileId, collectionId)
            is CollectionsCtaSetUiModel.Type.Play -> Destination.Player(
                tileId,
                collectionId,
                ctaType.providerVariantId,
                false
            )

            is CollectionsCtaSetUiModel.Type.Trailer -> Destination.Player(
                tileId,
                collectionId,
                ctaType.providerVariantId,
                true
            )

            is CollectionsCtaSetUiModel.Type.Premium -> Destination.Paywall(
                tileId,
                ctaType.requiredContentSegments,
                ctaType.requiredAccountSegments
            )

            is CollectionsCtaSetUiModel.Type.MyStuff,
            is CollectionsCtaSetUiModel.Type.Remove,
            is CollectionsCtaSetUiModel.Type.Playlist,
            is CollectionsCtaSetUiModel.Type.Collection,
            is CollectionsCtaSetUiModel.Type.SubGroup,
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel,
            CollectionsCtaSetUiModel.Type.LorbeRio,
            is CollectionsCtaSetUiModel.Type.Unknown -> null
        }
}
