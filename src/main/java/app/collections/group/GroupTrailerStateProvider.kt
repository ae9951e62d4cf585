/*
 * Answers whether the showcase carousel trailer for a tile is playing, by mapping the tile id to
 * its carousel surface key and checking the shared player state.
 */
package app.collections.group

import app.tiles3.TrackableItem
import com.dortano.ui.collections.player.PlaybackState
import com.dortano.ui.collections.player.PlayerState
import com.dortano.ui.collections.player.PlayerSurfaceInfo

internal class GroupTrailerStateProvider(
    private val playerState: PlayerState?,
    private val mapper: (TrackableItem.Id) -> PlayerSurfaceInfo.TrailerSurfaceInfo.ShowcaseCarouselTrailer,
) : (TrackableItem.Id) -> Boolean {
    /**
     * Returns false when playerState is null or has no entry for the key.
     */
    override fun invoke(tileId: TrackableItem.Id): Boolean =
        playerState
            ?.playersState
            ?.get(
                mapper(tileId),
            ) is PlaybackState.Playing
}
