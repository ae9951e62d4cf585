/*
 * Identifies which player surface a view belongs to, as a closed set of cases that each carry a
 * tile id and a rail id. The VerticalPlaylist case adds optional preview data and a rail atom
 * string. Trailer cases also carry a page id.
 */
package com.dortano.ui.collections.player

import app.collections.ui.PlaybackPreviewDataUiModel
import app.collections.ui.CollectionMeta as Rail
import app.collections.group.GroupUiModel.GroupId
import app.tiles3.TrackableItem as Tile
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.ViewId

@Instrumented
sealed interface PlayerSurfaceInfo : ViewId {
    val tileId: Tile.Id
    val railId: Rail.Id

    @Instrumented
    data class VerticalPlaylist(
        override val railId: Rail.Id,
        override val tileId: Tile.Id,
        val playbackPreviewData: PlaybackPreviewDataUiModel?,
        val railAtomId: String,
    ) : PlayerSurfaceInfo

    /**
     * The trailer cases hold the same three ids and differ only by type, so code that must tell
     * them apart has to match on the concrete class.
     */
    @Instrumented
    sealed interface TrailerSurfaceInfo : PlayerSurfaceInfo {
        val pageId: GroupId

        @Instrumented
        data class NumberedTrailer(
            override val tileId: Tile.Id,
            override val railId: Rail.Id,
            override val pageId: GroupId,
        ) : TrailerSurfaceInfo

        @Instrumented
        data class ShowcaseCarouselTrailer(
            override val tileId: Tile.Id,
            override val railId: Rail.Id,
            override val pageId: GroupId,
        ) : TrailerSurfaceInfo

        @Instrumented
        data class ShowcaseRailTrailer(
            override val tileId: Tile.Id,
            override val railId: Rail.Id,
            override val pageId: GroupId,
        ) : TrailerSurfaceInfo
    }
}
