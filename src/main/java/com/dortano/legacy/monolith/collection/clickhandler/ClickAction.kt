package com.dortano.legacy.monolith.collection.clickhandler

import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel

/**
 * Represents the action to be taken when an asset is clicked in a collection.
 */
sealed class ClickAction {

    /**
     * The user should be sent to the paywall.
     */
    object Paywall : ClickAction()

    /**
     * The Asset is playable.
     */
    data class Playback(val videoMetadata: VideoMetaData) : ClickAction()

    /**
     * The Asset is a linear or channel asset, keeping the asset itself for the playback.
     */
    data class ChannelPlayback(val asset: CollectionAssetUiModel) : ClickAction()

    /**
     * The Asset is a Playlist.
     */
    data class Playlist(val asset: CollectionAssetUiModel) : ClickAction()

    /**
     * The Asset is a SecondaryNavigation.
     */
    data class CollectionSecondaryNavigation(val asset: CollectionAssetUiModel) : ClickAction()

    /**
     * The Asset is of type Group, CatalogueLink or Collection, or the collection is a wireframe - nothing to do
     */
    object Skip : ClickAction()

    /**
     * Open the PDP of the Asset.
     */
    data class PDP(val asset: CollectionAssetUiModel) : ClickAction()

    /**
     * No Action Required
     */
    object NoAction : ClickAction()
}
