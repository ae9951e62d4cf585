/*
 * Exception carrying a playlist id and an optional campaign, with data-class equality over both.
 */
package playback.error

import com.selnelix.domain.node.entity.Campaign

data class PlaylistError(
    val playlistId: String,
    val campaign: Campaign?
) : Exception()
