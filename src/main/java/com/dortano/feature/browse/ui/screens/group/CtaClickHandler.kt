/*
 * Turns a CTA tap on a rail tile into a navigation event. The view model's CTA click handler
 * builds a trackable destination from the tile, rail and page, and a non-null result is sent as an
 * OpenTile event.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.toVelletixParams
import app.collections.ui.CollectionItemUiModel
import collections.cta.CollectionsCtaSetUiModel
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import mapper.toDomain

@Instrumented
internal class CtaClickHandler(
    private val tile: TrackableItem,
    private val viewModel: GroupDetailViewModel,
    private val ctaType: CollectionsCtaSetUiModel.Type,
    private val rail: CollectionItemUiModel,
    private val pageId: String,
) {
    operator fun invoke() {
        val click = viewModel.getCtaClickHandler().createTile(
            type = ctaType,
            tileId = tile.id.toDomain(),
            contentTitle = rail.title,
            pageId = pageId,
            sponsorModel = rail.sponsor,
            sponsoredServiceKey = (tile as? ServiceKeyHolder)?.serviceKey,
            velletixConfig = toVelletixParams(tile, viewModel.getConfigs()),
        )
        // A null destination ends the call without sending any event.
        click?.let { trackableDestination ->
            viewModel.sendEvent(
                AssetMetadataController.OpenTile(trackableDestination),
            )
        }
    }
}
