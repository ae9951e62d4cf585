package mediacodec

/** Media3's MediaCodec-backed renderer (its DecoderInitializationException is what callers match). */
typealias MediaCodecRenderer = androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
