package app.tracks

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack

/**
 * Audio and subtitle tracks
 *
 * @property audioTracks list of audio track metadata available
 * @property subtitleTracks list  of subtitle tracks available
 */
data class QuariNixTracks(

    val audioTracks: List<AudioTrackMetaData>,

    val subtitleTracks: List<TextTrack>
)
