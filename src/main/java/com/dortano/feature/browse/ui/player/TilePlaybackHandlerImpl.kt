/*
 * Turns a player surface description into a PlaybackSource for autoplaying previews on the browse
 * screen. loadPlaybackSource picks a path by surface kind. Carousel trailers become a
 * CarouselPreviewSource, and other trailer surfaces become a TilePlaybackSource with the trailer
 * shown. Vertical playlists become a MinimalPlaybackData when preview data is present, and
 * otherwise a TilePlaybackSource for the first loaded tile of an expanded rail. Trailer sessions
 * share buildSession and its two helpers, while the playlist path builds its own session from
 * configured playlist settings and the cached tile.
 */
package com.dortano.feature.browse.ui.player

import app.content.mapper.toDomain as toContentDomain
import app.provider.Provider2
import app.rail.mapping.toDomainId
import app.rail.toDomain
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import com.dortano.player.minimalplaybackdata.MinimalPlaybackData
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.dortano.player.models.SessionInfoBuilder
import com.dortano.player.models.SessionOptionsBuilder
import com.dortano.ui.collections.player.PlayerSurfaceInfo
import com.dortano.ui.collections.player.PlayerSurfaceInfo.TrailerSurfaceInfo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.catalog.model.Actions
import app.catalog.model.Collection2
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import model.Tile

/**
 * getCachedTileUseCase and configs are used only on the vertical playlist path, and getRailUseCase
 * is used only when that path has no preview data.
 */
@Instrumented
internal class TilePlaybackHandlerImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getRailUseCase: RailExpansionUseCase,
    private val configs: Provider2
) : PlaybackSourceLoader {
    /**
     * The ShowcaseCarouselTrailer branch must come before the general TrailerSurfaceInfo branch,
     * because the first matching branch wins; if they were swapped, carousel trailers would get a
     * TilePlaybackSource instead of a CarouselPreviewSource.
     */
    override suspend fun loadPlaybackSource(
        playerSurfaceInfo: PlayerSurfaceInfo,
        extraOptions: PlaybackSourceLoader.ExtraOptions?
    ): PlaybackSource = when (playerSurfaceInfo) {
        is TrailerSurfaceInfo.ShowcaseCarouselTrailer -> createCarouselPlaybackSource(
            playerSurfaceInfo,
            extraOptions
        )

        is TrailerSurfaceInfo -> createSurfacePlaybackSource(playerSurfaceInfo, extraOptions)
        is PlayerSurfaceInfo.VerticalPlaylist -> getVerticalPlaylistPlaybackSource(
            playerSurfaceInfo,
            extraOptions
        )
    }

    private fun createSurfacePlaybackSource(
        playerSurfaceInfo: TrailerSurfaceInfo,
        extraOptions: PlaybackSourceLoader.ExtraOptions?
    ): TilePlaybackSource {
        // The ShowcaseCarousel case keeps this when exhaustive, even though loadPlaybackSource
        // sends carousel trailers to createCarouselPlaybackSource instead.
        val type = when (playerSurfaceInfo) {
            is TrailerSurfaceInfo.NumberedTrailer -> Session.Info.VideoExperience.Top10
            is TrailerSurfaceInfo.ShowcaseCarouselTrailer -> {
                Session.Info.VideoExperience.ShowcaseCarousel
            }

            is TrailerSurfaceInfo.ShowcaseRailTrailer -> Session.Info.VideoExperience.ShowcaseRail
        }
        val session = buildSession(type, extraOptions)
        // showTrailer is true here and false on the playlist path, and only trailer sources carry
        // rail and page ids.
        return TilePlaybackSource(
            tileId = playerSurfaceInfo.tileId.toContentDomain(),
            railId = playerSurfaceInfo.railId.toDomainId(),
            pageId = playerSurfaceInfo.pageId.toDomain(),
            null,
            showTrailer = true,
            session = session
        )
    }

    private fun createCarouselPlaybackSource(
        playerSurfaceInfo: TrailerSurfaceInfo.ShowcaseCarouselTrailer,
        extraOptions: PlaybackSourceLoader.ExtraOptions?
    ): CarouselPreviewSource {
        val session = buildSession(
            Session.Info.VideoExperience.ShowcaseCarousel,
            extraOptions
        )
        return CarouselPreviewSource(
            tileId = playerSurfaceInfo.tileId.toContentDomain(),
            railId = playerSurfaceInfo.railId.toDomainId(),
            pageId = playerSurfaceInfo.pageId.toDomain(),
            trailerSession = session
        )
    }

    private suspend fun getVerticalPlaylistPlaybackSource(
        playbackSurfaceInfo: PlayerSurfaceInfo.VerticalPlaylist,
        extraOptions: PlaybackSourceLoader.ExtraOptions?
    ): PlaybackSource {
        // Settings are read fresh on each call, so a config change applies to the next playlist
        // session built.
        val playlistSettings = configs.get().playlistSettings

        // A missing tile or a failed result both give null, and the playlist context below then
        // falls back to an empty name and a total of -1.
        val tile: Tile? = getCachedTileUseCase.execute(
            GetItemUseCase.Params(
                identifier = playbackSurfaceInfo.tileId.toContentDomain()
            )
        )?.getOrNull()

        // Matches the options of buildSession, but adds playlist context, takes the bitrate and
        // durations from settings, and sets an explicit empty preferred-language list.
        val session = SessionBuilder().apply {
            configureInfo {
                setOrigin(
                    Session.Info.Origin.SectionOrigin("browse")
                )
                setTrigger(Session.Info.VideoInitiate.AutoPlay)
                setType(Session.Info.VideoExperience.VerticalView)
                // The item number is fixed at 1, and the total is -1 unless the cached tile is a
                // Collection2.
                setPlaylistContext(
                    Session.Info.PlaylistContext.InPlaylist(
                        playlistData = Session.Info.PlaylistContext.InPlaylist.PlaylistData(
                            playlistName = tile?.title.orEmpty(),
                            playlistItemNo = 1,
                            playlistTotalItems = (tile as? Collection2)?.itemsCount ?: -1
                        )
                    )
                )
            }
            configureOptions {
                setUpdateMode(Session.Options.AutoPlayState.Play)
                setAutoPlay(false)
                setInitialBitrate(playlistSettings.initialBitrate)
                // A null timeoutMillis passes through as a null minimum duration.
                setMinimumDuration(
                    duration = playlistSettings
                        .timeoutMillis?.milliseconds
                )
                // The configured start offset minus two seconds becomes the maximum duration, so
                // 10 seconds gives 8 seconds, and any offset under 2 seconds gives a negative
                // duration.
                setMaximumDuration(
                    adjustDurationForBuffer {
                        playlistSettings.startOffsetSeconds.seconds
                    }
                )
                setSubtitles(
                    Session.Options.Subtitles(
                        preferredLang = emptyList(),
                        verticalOffsetPixels = extraOptions?.subtitleVerticalOffsetPixels ?: 0,
                        textHeight = extraOptions?.subtitlesHeight
                    )
                )
                setAdsEnabled(extraOptions?.requestAnimation)
                setLowLatencyEnabled(true)
            }
        }.build()

        // The session is built before this branch so that both returns share it; when preview data
        // exists, the rail is never expanded.
        playbackSurfaceInfo.playbackPreviewData?.let { preview ->
            return MinimalPlaybackData(
                providerVariantId = preview.providerVariantId,
                mediaType = preview.type,
                session = session
            )
        }

        // Suspends until the flow emits a successful CollectionRail whose first tile is already
        // loaded. Failed results map to null and are dropped by filterIsInstance, and if the flow
        // ends without a match, first throws NoSuchElementException.
        val rail = getRailUseCase(
            RailExpansionUseCase.RailExpansionParams(
                railId = RailDefinition.ContentId.of(playbackSurfaceInfo.railAtomId),
                null,
                tileId = playbackSurfaceInfo.tileId.toContentDomain(),
                layout = BrowseLayout.Rail,
                action = Actions.ActionType.Open,
                100
            )
        )
            .map { result -> result.getOrNull() }
            .filterIsInstance<CollectionRail>()
            .filter { rail ->
                rail.tiles.isNotEmpty() && rail.tiles.first() is LazyItem.LoadedItem
            }
            .first()

        // The cast is unchecked for the type argument, but the filter above guarantees the first
        // tile is a LazyItem.LoadedItem.
        val item = rail.tiles.first() as LazyItem.LoadedItem<Tile>

        // The slug of the first loaded tile becomes the tile id, with no rail or page id and the
        // trailer off.
        return TilePlaybackSource(
            tileId = ((item).value.slug),
            railId = null,
            pageId = null,
            null,
            showTrailer = false,
            session = session
        )
    }

    /**
     * Shared by both trailer paths, so the origin, trigger and options set here apply to top 10,
     * showcase rail and carousel trailers alike.
     */
    private fun buildSession(
        videoExperience: Session.Info.VideoExperience,
        extraOptions: PlaybackSourceLoader.ExtraOptions?
    ): Session = SessionBuilder()
        .apply {
            configureInfo { applySessionInfo(videoExperience, this) }
            configureOptions { applySessionOptions(extraOptions, this) }
        }.build()

    private fun applySessionInfo(
        videoExperience: Session.Info.VideoExperience,
        info: SessionInfoBuilder
    ) {
        // The origin section and the autoplay trigger are the same values the playlist path sets,
        // so only the video experience differs between trailer and playlist sessions.
        info.setOrigin(Session.Info.Origin.SectionOrigin("browse"))
        info.setTrigger(Session.Info.VideoInitiate.AutoPlay)
        info.setType(videoExperience)
    }

    private fun applySessionOptions(
        extraOptions: PlaybackSourceLoader.ExtraOptions?,
        options: SessionOptionsBuilder
    ) {
        options.setUpdateMode(Session.Options.AutoPlayState.Play)
        options.setAutoPlay(false)
        // Trailers always start at bitrate 0, whereas the playlist path uses the configured
        // initialBitrate.
        options.setInitialBitrate(0)
        // Missing extraOptions give a zero vertical offset and a null text height.
        options.setSubtitles(
            Session.Options.Subtitles(
                verticalOffsetPixels = extraOptions?.subtitleVerticalOffsetPixels ?: 0,
                textHeight = extraOptions?.subtitlesHeight
            )
        )
        // Whether ads are enabled follows requestAnimation from extraOptions and is null when no
        // options are passed.
        options.setAdsEnabled(extraOptions?.requestAnimation)
        options.setLowLatencyEnabled(true)
    }

    // Shortens the supplied duration by a two-second margin.
    private fun adjustDurationForBuffer(block: () -> Duration): Duration =
        block() - 2.seconds
}
