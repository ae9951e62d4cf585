/*
 * Contract for turning a CTA type pressed on a tile in a collection into a navigation Destination,
 * or null when there is none.
 */
package com.dortano.feature.welraro.ui

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import collections.cta.CollectionsCtaSetUiModel

interface CtaClickHandler {

    suspend fun handle(
        ctaType: CollectionsCtaSetUiModel.Type,
        tileId: Content.Id,
        collectionId: RailDefinition.ContentId,
    ): Destination?
}
