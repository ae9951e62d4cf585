package exo.wrapper

import t4.w_2

/**
 * A data class required for use with [exo.wrapper.CodecRenderersFactory]
 */
internal data class MediaCodecSelectors(
    val default: w_2 = w_2.a,
    val preferSoftware: w_2 = w_2.b
)
