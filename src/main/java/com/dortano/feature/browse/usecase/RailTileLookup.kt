/*
 * Looks up a tile, rail and page context, each given by id or by value, and turns the match into
 * one caller type through one of two mappers.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.AssetCampaign
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.Sponsor

interface RailTileLookup {

    sealed interface TileRef {
        data class ById(val id: Content.Id): TileRef
        data class ByValue(val tile: Content): TileRef
    }
    sealed interface RailRef {
        data class ById(val id: RailDefinition.ContentId): RailRef
        data class ByValue(val rail: RailDefinition): RailRef
    }
    sealed interface PageRef {
        data class ById(val id: ContentItem.Id): PageRef
        class PageRefUnspecified: PageRef {
            /**
             * Reading page on this case always throws NullPointerException.
             */
            val page: ContentItem get() = throw NullPointerException()
        }
    }

    /**
     * Every reference may be null, and the result is null when no value is produced. Both mappers
     * return T, so a sponsor and an asset campaign come back as the same type.
     */
    suspend operator fun <T> invoke(
        tile: TileRef?,
        rail: RailRef?,
        page: PageRef?,
        parentPage: PageRef?,
        mapSponsor: (Sponsor) -> T,
        mapAssetCampaign: (AssetCampaign) -> T
    ): T?
}
