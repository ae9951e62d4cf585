package com.dortano.feature.browse.ui

import app.catalog.model.Content
import app.catalog.model.SingleLiveEvent
import provider.ConfigsProvider
import app.tiles3.ShowcaseCarouselSingleLiveEventTileUiModel
import app.tiles3.ShowcaseSingleLiveEventTileUiModel
import app.tiles3.TrackableItem

/**
 * Creates [TileFactory.VelletixParams] for a single live event showcase tile.
 * @param configs Provides the velletix content experience hierarchy.
 * @return The velletix params for single live event showcase tiles. Otherwise, returns null
 */
internal fun TrackableItem.toVelletixParams(configs: ConfigsProvider): TileFactory.VelletixParams? {
    // Only the two single live event showcase tile models can yield velletix params; any other
    // tile gets null, which makes the Play CTA use the plain player route.
    return when (this) {
        is ShowcaseCarouselSingleLiveEventTileUiModel ->
            TileFactory.VelletixParams(
                contentExperienceFeatures = contentExperienceFeatures,
                hasContentPermissions = hasContentPermissions,
                contentExperienceHierarchy = configs.get().contentExperienceHierarchy,
            )

        is ShowcaseSingleLiveEventTileUiModel ->
            TileFactory.VelletixParams(
                contentExperienceFeatures = contentExperienceFeatures,
                hasContentPermissions = hasContentPermissions,
                contentExperienceHierarchy = configs.get().contentExperienceHierarchy,
            )

        else -> null
    }
}

/**
 * Creates [TileFactory.VelletixParams] for a single live event content item.
 * @param configs Provides the velletix content experience hierarchy.
 * @return The velletix params for single live events. Otherwise, returns null
 */
internal fun Content.toVelletixParamsFromItem(configs: ConfigsProvider): TileFactory.VelletixParams? {
    // The event's channel list is used as its content experience features, and permissions come
    // from its metadata.
    return when (this) {
        is SingleLiveEvent -> TileFactory.VelletixParams(
            contentExperienceFeatures = contentExperienceFeatures,
            hasContentPermissions = metadata.hasContentPermissions,
            contentExperienceHierarchy = configs.get().contentExperienceHierarchy,
        )

        else -> null
    }
}
