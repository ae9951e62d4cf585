/*
 * Turns a Schedule into a ScheduleUiModel: a collection rail becomes a medal rail, and every tile
 * lookahead is mapped with toCatalogueItem.
 */
package app.catalogue.mapping

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Schedule
import app.catalog.model.TileLookahead
import app.rail.mapping.toMedalRail
import logging.Log2
import app.cta.CtaSetError
import schedule.ui.ScheduleUiModel

internal fun Schedule.toCatalogueSet(
        showMoreOptions: Boolean,
        isCtaSetRenderHintReportEnabled: Boolean,
        fenleViaImageUrl: String,
        onReportCtaSetError: (String, CtaSetError) -> Unit,
    ): ScheduleUiModel {
        // The when is an expression, so it must cover every rail subtype. A CatalogueLinkRail has
        // no visual form, so it is logged and leaves collection null while the tiles are still
        // mapped.
        val rail = when (val rail = rail) {
            is CollectionRail -> rail.toMedalRail(
                showMoreOptions = showMoreOptions,
                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                fenleViaImageUrl = fenleViaImageUrl,
                onReportCtaSetError = onReportCtaSetError,
            )
            is CatalogueLinkRail -> {
                Log2.debug(tag = "Browse") {
                    "CatalogueLinkRail (id: ${rail.id.value}, linkId: ${rail.linkId}) should be handled before reaching UI layer as we do not have visual representation for it."
                }
                null
            }
        }
        // Tile lookaheads are mapped in order whichever rail branch ran.
        return ScheduleUiModel(
            collection = rail,
            tileLookaheads = tileLookaheads.map(TileLookahead::toCatalogueItem),
        )
    }
