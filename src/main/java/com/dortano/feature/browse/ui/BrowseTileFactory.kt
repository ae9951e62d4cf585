/*
 * Turns a CTA type, plus the ids of its tile, rail and page, into a BrowseRoute, or null when the
 * type has no destination or lacks the id it needs. createTile switches on the type and hands the
 * types that carry an id to helpers that log and return null when that id is absent. For Play it
 * first tries a velletix live route by ranking the tile's content experience features against the
 * configured hierarchy, and falls back to the plain player. The class holds no state, and raw
 * strings are wrapped into domain id types as each route is built.
 */
package com.dortano.feature.browse.ui

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.TileStyle
import collections.cta.CollectionsCtaSetUiModel
import logging.Log
import app.rail.mapping.toDomainId
import app.collections.ui.CuratedSponsorUiModel
import app.report.ErrorReport

/**
 * Browse implementation of [TileFactory].
 */
internal class BrowseTileFactory : TileFactory {
    /**
     * Each argument feeds only some routes: serviceKey reaches only Premium, velletixParams
     * reaches only Play, and LorbeRio ignores every id.
     */
    override fun createTile(
        type: CollectionsCtaSetUiModel.Type,
        tileId: String,
        railId: String,
        pageId: String?,
        sponsor: CuratedSponsorUiModel?,
        serviceKey: String?,
        velletixParams: TileFactory.VelletixParams?,
    ): BrowseRoute? {
        // This when is a return expression with no else branch, so the compiler demands a case for
        // every Type, and a new Type must be handled here before the code builds.
        return when (type) {
            // LorbeRio is matched as a single object and always gives the same ChannelsGuide
            // route, whatever the ids.
            CollectionsCtaSetUiModel.Type.LorbeRio -> createChannelsGuideTile()
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel ->
                createTuneToChannelTile(pageId, railId, type)
            is CollectionsCtaSetUiModel.Type.SubGroup -> {
                createSubGroupTile(
                    type = type,
                    pageId = pageId,
                    tileId = tileId,
                    railId = railId,
                )
            }
            is CollectionsCtaSetUiModel.Type.Collection -> {
                createCollectionTile(
                    type = type,
                    pageId = pageId,
                    tileId = tileId,
                    railId = railId,
                )
            }
            // Opens the detail page for the tile itself; a null pageId stays null rather than
            // being wrapped.
            CollectionsCtaSetUiModel.Type.MoreInfo -> {
                BrowseRoute.Pdp(
                    tileId = Content.Id(tileId),
                    railId = railId.toDomainId(),
                    pageId = pageId?.let(ContentItem::Id),
                )
            }
            is CollectionsCtaSetUiModel.Type.Play ->
                createTileWithFallback(
                    type = type,
                    tileId = tileId,
                    railId = railId,
                    pageId = pageId,
                    velletixParams = velletixParams,
                )
            is CollectionsCtaSetUiModel.Type.Playlist ->
                createPlaylistTile(
                    type = type,
                    tileId = tileId,
                    railId = railId,
                    pageId = pageId,
                )
            is CollectionsCtaSetUiModel.Type.Premium -> createPremiumTile(
                type = type,
                tileId = tileId,
                serviceKey = serviceKey,
            )
            is CollectionsCtaSetUiModel.Type.Trailer -> {
                // This is the same Player route as the Play fallback, but with showTrailer true,
                // and it never tries velletix.
                BrowseRoute.Player(
                    tileId = Content.Id(tileId),
                    railId = railId.toDomainId(),
                    pageId = pageId?.let(ContentItem::Id),
                    providerVariantId = type.providerVariantId,
                    showTrailer = true,
                )
            }
            is CollectionsCtaSetUiModel.Type.Remove, is CollectionsCtaSetUiModel.Type.MyStuff, CollectionsCtaSetUiModel.Type.Unknown -> null
        }
    }

    /**
     * Returns a velletix route only when params exist, the user may play the content, the CTA has
     * a providerVariantId, and the top feature after sorting by hierarchy maps to
     * TileStyle.Velletix. Any failed check returns null so the caller can fall back.
     */
    private fun createVelletixTile(
        type: CollectionsCtaSetUiModel.Type.Play,
        tileId: String,
        railId: String,
        pageId: String?,
        velletixParams: TileFactory.VelletixParams?,
    ): BrowseRoute.VelletixLive? {
        // With no params the remaining checks are skipped, and the Play CTA falls back to the
        // plain player.
        velletixParams ?: return null
        // Validate that we can play the tile
        if (!velletixParams.hasContentPermissions) return null
        // Validate that tile has a providerVariantId from CTA
        val providerVariantId = type.providerVariantId ?: return null

        // Sort contentExperienceFeatures by velletix hierarchy. When feature is missing in hierarchy, it will be moved
        // to the end of the list.
        val sortedContentExperienceFeatures =
            velletixParams.contentExperienceFeatures.sortedWith(ContentExperienceComparator(velletixParams))
        // An empty feature list gives an empty string here, so the result of TileStyle.fromValue
        // decides the outcome rather than a crash. For example, features ["a", "velletix"] with
        // hierarchy ["velletix", "a"] sort to ["velletix", "a"], so the velletix style wins.
        val firstEntitledTileStyle = sortedContentExperienceFeatures.firstOrNull().orEmpty().let(TileStyle::fromValue)
        // Only the top-ranked feature counts: features ["a", "velletix"] with hierarchy ["a",
        // "velletix"] put "a" first, so the result is null even though velletix is present.
        if (firstEntitledTileStyle == TileStyle.Velletix) {
            return BrowseRoute.VelletixLive(
                providerVariantId = providerVariantId,
                tileId = Content.Id(tileId),
                railId = railId.toDomainId(),
                pageId = pageId?.let(ContentItem::Id),
            )
        } else {
            return null
        }
    }

    /**
     * Play always yields a route: velletix when eligible, otherwise a non-promotional player
     * route that carries the CTA's providerVariantId even when that is null.
     */
    private fun createTileWithFallback(
        type: CollectionsCtaSetUiModel.Type.Play,
        tileId: String,
        railId: String,
        pageId: String?,
        velletixParams: TileFactory.VelletixParams?,
    ): BrowseRoute {
        // The elvis runs the fallback only when createVelletixTile returns null, so every failed
        // velletix check lands on the player route.
        return createVelletixTile(
            type = type,
            tileId = tileId,
            railId = railId,
            pageId = pageId,
            velletixParams = velletixParams,
        ) ?: BrowseRoute.Player(
            tileId = Content.Id(tileId),
            railId = railId.toDomainId(),
            pageId = pageId?.let(ContentItem::Id),
            providerVariantId = type.providerVariantId,
            showTrailer = false,
        )
    }

    /**
     * Returns null when the CTA has no collection id; the gap is logged under the "Browse" tag
     * instead of throwing, so the CTA simply gets no route.
     */
    private fun createCollectionTile(
        type: CollectionsCtaSetUiModel.Type.Collection,
        pageId: String?,
        tileId: String,
        railId: String,
    ): BrowseRoute.CollectionDetail? {
        val id = type.id
        if (id == null) {
            // The message goes in as a lambda, and the same pattern repeats for sub-groups and
            // playlists.
            Log.i(
                ErrorReport(),
                tag = "Browse",
                message = {
                    collectionWithoutIdMessage(type = type)
                },
            )
            return null
        }
        // The rail the tile sits in is recorded as the parent collection; the trailing false is
        // passed positionally.
        return BrowseRoute.CollectionDetail(
            collectionId = RailDefinition.ContentId.create(id),
            pageId = pageId?.let(ContentItem::Id),
            tileId = Content.Id(tileId),
            parentCollectionId = railId.toDomainId(),
            false,
        )
    }

    /**
     * Embeds the Type's string form so the log shows which CTA lacked its id.
     */
    private fun collectionWithoutIdMessage(type: CollectionsCtaSetUiModel.Type.Collection) =
        "Collection($type) without collection id"

    private fun createSubGroupTile(
        type: CollectionsCtaSetUiModel.Type.SubGroup,
        pageId: String?,
        tileId: String,
        railId: String,
    ): BrowseRoute.GroupDetail? {
        val groupId = type.id
        if (groupId == null) {
            Log.i(
                ErrorReport(),
                tag = "Browse",
                message = {
                    subGroupWithoutIdMessage(type = type)
                },
            )
            return null
        }
        // Unlike the collection route, the group id is wrapped as a ContentItem.Id, and the page
        // is passed as the parent page.
        return BrowseRoute.GroupDetail(
            groupId = ContentItem.Id(groupId),
            parentPageId = pageId?.let(ContentItem::Id),
            tileId = Content.Id(tileId),
            parentCollectionId = railId.toDomainId(),
            false,
        )
    }

    private fun subGroupWithoutIdMessage(type: CollectionsCtaSetUiModel.Type.SubGroup) =
        "SubGroup($type) without groupId"

    private fun createPlaylistTile(
        type: CollectionsCtaSetUiModel.Type.Playlist,
        tileId: String,
        railId: String,
        pageId: String?,
    ): BrowseRoute.Playlist? {
        // Follows the same null-and-log rule as collections, keyed on the playlist's atom id.
        val atomId = type.id
        if (atomId == null) {
            Log.i(
                ErrorReport(),
                tag = "Browse",
                message = {
                    playlistWithoutIdMessage(type = type)
                },
            )
            return null
        }
        return BrowseRoute.Playlist(
            playlistAtomId = RailDefinition.AtomId(atomId),
            tileId = Content.Id(tileId),
            railId = railId.toDomainId(),
            pageId = pageId?.let(ContentItem::Id),
        )
    }

    private fun playlistWithoutIdMessage(type: CollectionsCtaSetUiModel.Type.Playlist) =
        "Playlist($type) without atomId"

    /**
     * Takes no input: the guide route is one shared object.
     */
    private fun createChannelsGuideTile(): BrowseRoute.ChannelsGuide {
        return BrowseRoute.ChannelsGuide
    }

    /**
     * The channel's serviceKey comes from the CTA type, not from createTile's serviceKey argument,
     * and tileId is not passed on.
     */
    private fun createTuneToChannelTile(
        pageId: String?,
        railId: String,
        type: CollectionsCtaSetUiModel.Type,
    ): BrowseRoute.Channels {
        // The cast always holds because createTile only calls this from the
        // OpenLorbeRioAndPlayChannel branch; any other caller would get a ClassCastException.
        type as CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel
        return BrowseRoute.Channels(
            serviceKey = type.serviceKey,
            pageId = pageId?.let(ContentItem::Id),
            railId = railId.toDomainId(),
        )
    }

    private fun createPremiumTile(
        type: CollectionsCtaSetUiModel.Type,
        tileId: String,
        serviceKey: String?,
    ): BrowseRoute {
        // The cast holds because createTile only calls this from the Premium branch; a caller
        // passing a different Type would get a ClassCastException.
        type as CollectionsCtaSetUiModel.Type.Premium
        // The paywall takes both segment lists from the CTA and the serviceKey from createTile's
        // argument; the rail and page ids are not used.
        return BrowseRoute.Paywall(
            tileId = Content.Id(tileId),
            requiredAccountSegments = type.requiredAccountSegments,
            requiredContentSegments = type.requiredContentSegments,
            serviceKey = serviceKey,
        )
    }

    /**
     * Orders feature names by their position in contentExperienceHierarchy; indexOf runs on each
     * comparison, so the cost grows with the hierarchy's length.
     */
    private class ContentExperienceComparator(private val velletixParams: TileFactory.VelletixParams) : Comparator<String> {
        override fun compare(featureA: String, featureB: String): Int {
            // A name absent from the hierarchy gets Int.MAX_VALUE. With hierarchy ["x", "y"],
            // features ["z", "y", "x"] score 2147483647, 1 and 0, and sort to ["x", "y", "z"].
            // Unlisted names tie and keep their input order because sortedWith is stable.
            val indexA = velletixParams.contentExperienceHierarchy.indexOf(featureA).takeIf { it >= 0 } ?: Int.MAX_VALUE
            val indexB = velletixParams.contentExperienceHierarchy.indexOf(featureB).takeIf { it >= 0 } ?: Int.MAX_VALUE
            // Uses compareTo rather than subtraction, because indexA - indexB could overflow once
            // either side is Int.MAX_VALUE.
            return indexA.compareTo(indexB)
        }
    }
}
