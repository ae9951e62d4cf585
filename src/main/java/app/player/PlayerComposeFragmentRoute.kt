/*
 * Serializable navigation route whose one nullable field supplies the playback source through
 * PlaybackSourceProvider.
 */
package app.player

import com.galratec.player.ui.mainv2.PlaybackSourceProvider
import com.dortano.player.models.PlaybackSource
import kotlinx.serialization.Serializable

@Serializable
data class PlayerComposeFragmentRoute(
    override val playbackSource: PlaybackSource?,
) : PlaybackSourceProvider
