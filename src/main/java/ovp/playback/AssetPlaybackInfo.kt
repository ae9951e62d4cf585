package ovp.playback

/**
 * Video codecs (the `vcodec` of a device capability and the `videoCodec` of a playout format). The
 * OVP client code names this type AssetPlaybackInfo.
 */
enum class AssetPlaybackInfo {
    /**
     * Serialized by constant name.
     */
    H264,
    H265,
    VC1,
    WMV
}
