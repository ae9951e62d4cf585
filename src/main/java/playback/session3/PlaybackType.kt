/*
 * Maps each stream type to its matching core playback type; the when has no else branch, so adding
 * a stream type needs a new case here.
 */
package playback.session3

import com.dortano.player.legacy.model.session.CorePlaybackType
import streams.StreamType

/**
 * Maps [StreamType] to [CorePlaybackType]
 *
 * @return [CorePlaybackType]
 */
internal fun StreamType.toCorePlaybackType(): CorePlaybackType =
    when (this) {
        StreamType.VOD_OTT -> CorePlaybackType.Vod
        StreamType.LINEAR_OTT -> CorePlaybackType.Linear
        StreamType.SLE_OTT -> CorePlaybackType.Sle
        StreamType.CLIP -> CorePlaybackType.Clip
        StreamType.PREVIEW -> CorePlaybackType.Preview
        StreamType.FER -> CorePlaybackType.Fer
        StreamType.DOWNLOADS -> CorePlaybackType.Download
        // UNKNOWN throws IllegalArgumentException instead of mapping to a playback type.
        StreamType.UNKNOWN -> throw IllegalArgumentException("VideoType UNKNOWN is not supported")
    }
