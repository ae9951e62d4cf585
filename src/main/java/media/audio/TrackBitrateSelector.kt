/*
 * Declares choosing one format from a track group and one bitrate from a list.
 */
package media.audio

import androidx.media3.common.TrackGroup
import androidx.media3.common.Format

interface TrackBitrateSelector {

    fun selectFormat(trackGroup: TrackGroup) : Format

    fun pickBitrate(bitrates: List<Int>): Int
}
