package com.dortano.feature.browse.ui

import collections.cta.CollectionsCtaSetUiModel
import app.collections.ui.CuratedSponsorUiModel

/**
 * Turns a tile's CTA style plus its rail and page context into a navigation route, or null when
 * the CTA should not navigate.
 */
interface TileFactory {

    /**
     * @param type The collection item CTA style
     * @param tileId The id of the tile that contains the CTA
     * @return A [BrowseRoute] for the CTA. Otherwise, return null when the CTA has no route or lacks its required id
     */
    fun createTile(
        type: CollectionsCtaSetUiModel.Type,
        tileId: String,
        railId: String,
        pageId: String?,
        sponsor: CuratedSponsorUiModel?,
        serviceKey: String?,
        velletixParams: VelletixParams?,
    ): BrowseRoute?

    /**
     * Velletix params used when a tile can be used as a velletix feed
     * @param contentExperienceFeatures The content experience features of the tile
     * @param hasContentPermissions Whether the user has permissions to play the main content of the tile
     * @param contentExperienceHierarchy The order in which content experience features are preferred for the velletix flow
     */
    data class VelletixParams(
        val contentExperienceFeatures: List<String>,
        val hasContentPermissions: Boolean,
        val contentExperienceHierarchy: List<String>,
    )
}
