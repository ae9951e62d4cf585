/*
 * Supplies add-on metadata for each playback session, always carrying the player name and viewer
 * id fixed when the adapter is built.
 */
package app.conviva3

import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.session.SessionMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

class ConvivaEcoMetadataAdapter(private val playerName: String, private val viewerId: String) : AddonMetadataAdapter<ConvivaEcoMetadataAdapter.ConvivaEcoMetadata> {
    /**
     * Uses none of its four arguments, so every session served by one adapter gets equal metadata.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): ConvivaEcoMetadata {
        return ConvivaEcoMetadata(
            playerName = playerName,
            viewerId = viewerId
        )
    }

    data class ConvivaEcoMetadata(
        val playerName: String,
        val viewerId: String
    )
}
