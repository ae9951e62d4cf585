package exo.wrapper

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * A data class required for use with [exo.wrapper.CodecRenderersFactory]
 */
internal data class MediaCodecSelectors(
    val default: MediaCodecSelector = MediaCodecSelector.DEFAULT,
    val preferSoftware: MediaCodecSelector = MediaCodecSelector.PREFER_SOFTWARE
)
