package com.dortano.feature.browse.ui

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.Schedule

/**
 * Browse-feature navigation routes.
 */
public sealed interface BrowseRoute {
    // PDP
    public data class Pdp(val tileId: Content.Id, val railId: RailDefinition.ContentId, val pageId: ContentItem.Id?) : BrowseRoute

    // Player
    public data class Player(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val providerVariantId: String?,
        val showTrailer: Boolean,
    ) : BrowseRoute

    // Group detail
    public data class GroupDetail(
        val groupId: ContentItem.Id,
        val parentPageId: ContentItem.Id?,
        val tileId: Content.Id?,
        val parentCollectionId: RailDefinition.ContentId?,
        val showConnectedIcon: Boolean,
    ) : BrowseRoute

    // Collection detail
    public data class CollectionDetail(
        val collectionId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tileId: Content.Id?,
        val parentCollectionId: RailDefinition.ContentId?,
        val showConnectedIcon: Boolean,
    ) : BrowseRoute

    // PickerViewAll Destination
    public data class PickerViewAllDetail(
        val collectionId: RailDefinition.ContentId,
        val currentPageId: ContentItem.Id?,
        val pageId: ContentItem.Id?,
        val selectedItemId: String?,
    ) : BrowseRoute

    // Playlist
    public data class Playlist(
        val playlistAtomId: RailDefinition.AtomId,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
    ) : BrowseRoute

    // Live tile route
    public data class LiveImage(val tileId: Content.Id) : BrowseRoute

    // Channels
    public data class Channels(
        val serviceKey: String,
        val pageId: ContentItem.Id?,
        val railId: RailDefinition.ContentId?,
    ) : BrowseRoute

    // Channels guide
    public data object ChannelsGuide : BrowseRoute

    // Interactive schedule
    public data class WelraRo(
        val scheduleId: Schedule.Id,
        val scheduleStart: Long?,
        val scheduleEnd: Long?,
        val title: String?,
    ) : BrowseRoute

    // Vertical video
    public data class VerticalVideo(
        val railAtomId: RailDefinition.AtomId,
        val pageId: ContentItem.Id?,
        val tileIndex: Int,
    ) : BrowseRoute

    // Fix billing
    public data class FixBillingPage(val slug: String) : BrowseRoute

    // MyAccount
    public data object MyAccount : BrowseRoute

    // Paywall
    public data class Paywall(
        val tileId: Content.Id,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
        val serviceKey: String?,
    ) : BrowseRoute

    // Velletix Live
    public data class VelletixLive(
        val providerVariantId: String,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
    ) : BrowseRoute

    // Web page, opened outside the app
    public data class Web(val url: String) : BrowseRoute

    // On-hold account screen
    public data object OnHold : BrowseRoute

    // Game
    public data class Game(
        val name: String,
        val url: String,
        val pageId: ContentItem.Id?,
        val tileId: Content.Id,
        val contentExperienceFeatures: List<String>?,
    ) : BrowseRoute
}
