/*
 * Builds a playback session for one vertical-video tile from cached catalog data. getItem first
 * loads the parent rail, then uses it with the tile's own data to find an experience id. Both feed
 * the session's info, while the options come from extraOptions and fixed values. A failed lookup
 * leaves the rail or the id null instead of failing the call.
 */
package com.dortano.feature.browse.ui.player

import actions.CallToAction
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import collection3.PlaybackSourceFactory
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.dortano.player.models.SessionInfoBuilder
import com.dortano.player.models.SessionOptionsBuilder
import kotlin.time.Duration
import common.result.Result

/**
 * [PlaybackSourceFactory] for vertical video items.
 */
internal class VerticalVideoPlaybackSourceFactoryImpl(
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedTileUseCase: GetItemUseCase,
) : PlaybackSourceFactory {

    /**
     * Returns the experience id of the first Play call to action. The tile's own overlay section
     * is searched first, then the rail's section when the tile's is empty. Returns null when the
     * tile can't be loaded or no Play action exists.
     */
    private suspend fun getExperienceId(tileId: String, parentCollection: CollectionRail?): String? {
        val result = getCachedTileUseCase
            .execute(
                GetItemUseCase.Params(
                    contentId = Content.Id.normalize(tileId),
                    template = null,
                ),
            )
        // Any non-Success result counts as a missing tile, which makes the whole lookup return
        // null.
        val item = (result as? Result.Success)?.value
        val tileCtaSectionName = item?.metadata?.renderHint?.ctaSet
        // With no parent rail there is no fallback section name.
        val railCtaSectionName = parentCollection?.metadata?.renderHint?.ctaSet

        // A missing section becomes an empty list, so only a null item stops the lookup here. For
        // example, if the tile's section is empty and the rail's section holds a non-Play action
        // and then a Play action, the Play action's experience id is returned.
        return item
            ?.getSectionItems(tileCtaSectionName)?.let { callToActions ->
                callToActions
                    .ifEmpty { item.getSectionItems(railCtaSectionName) }
                    ?.firstOrNull { it.itemType == CallToAction.ItemType.Play }
                    ?.action?.experienceId
            }
    }

    /**
     * Returns the calls to action of the overlay section with the given [name], or an empty list.
     */
    private fun Content.getSectionItems(name: String?): List<CallToAction>? =
        metadata.tileOverlay.sections[name] ?: emptyList()

    private fun SessionInfoBuilder.applyItemInfo(
        parentCollection: CollectionRail?,
        itemIndex: Int,
        experienceId: String?,
    ) {
        setOrigin(Session.Info.Origin.ZentaBexOrigin)
        setTrigger(Session.Info.VideoInitiate.Manual)
        setType(Session.Info.VideoExperience.VerticalView)
        setPlaylistContext(
            parentCollection?.let {
                // The playlist index is one-based, so itemIndex 0 becomes 1. numItems is the
                // rail's tile count, and a missing title becomes an empty string.
                Session.Info.PlaylistContext.InPlaylist(
                    Session.Info.PlaylistContext.InPlaylist.PlaylistData(
                        name = it.title.orEmpty(),
                        index = itemIndex + 1,
                        numItems = it.tiles.size,
                    ),
                )
            } ?: Session.Info.PlaylistContext.NotInPlaylist,
        )
        // experienceId is null when no Play action was found.
        setSessionId(experienceId)
    }

    private fun SessionOptionsBuilder.applyItemOptions(
        extraOptions: PlaybackSourceFactory.ExtraOptions?,
    ) {
        setUpdateMode(Session.Options.AutoPlayState.Play)
        // Duration.ZERO gives a timeout of 0 milliseconds. The minimum duration below is also 0.
        setTimeout(Duration.ZERO.inWholeMilliseconds)
        setAutoPlay(false)
        setInitialBitrate(0)
        setMinimumDuration(Duration.ZERO.inWholeMilliseconds)
        // The subtitle offset is the caller's pixel value, or 0 when extraOptions is null.
        setSubtitles(
            Session.Options.Subtitles(
                verticalOffsetPixels = extraOptions?.verticalOffsetPixels() ?: 0,
                textSize = 20f,
            ),
        )
        setLowLatencyEnabled(true)
        // Unlike ZentaBexPlaybackSourceFactory, this factory enables ads.
        setAdsEnabled(true)
    }

    override suspend fun getItem(
        tileId: String,
        collectionId: String,
        itemIndex: Int,
        extraOptions: PlaybackSourceFactory.ExtraOptions?,
    ): PlaybackSource {
        // A non-Success result, or a value that is not a CollectionRail, yields null. The session
        // is then marked NotInPlaylist.
        val parentCollection = (
            getCachedRailUseCase
                .execute(
                    RefreshTile.Params(
                        contentId = RailDefinition.ContentId.normalize(collectionId),
                        template = null,
                    ),
                ) as? Result.Success
            )
            ?.value as? CollectionRail
        // This runs after the rail lookup because the rail supplies the fallback section name.
        val experienceId = getExperienceId(tileId, parentCollection)
        // Info and options are both configured on one builder before build() creates the session.
        val session = SessionBuilder().apply {
            configureInfo { applyItemInfo(parentCollection, itemIndex, experienceId) }
            configureOptions { applyItemOptions(extraOptions) }
        }.build()
        // Both ids are normalized here. The tile id is also normalized separately inside
        // getExperienceId.
        return TilePlaybackSource(
            id = Content.Id.normalize(id = tileId),
            containerId = RailDefinition.ContentId.normalize(collectionId),
            null,
            null,
            false,
            session = session,
        )
    }
}
