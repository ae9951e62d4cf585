package ovp.playback

/**
 * Streaming transports (the `transport` of a device capability and of a playout format). The OVP
 * client code names this type AssetAudio.
 */
enum class AssetAudio {
    /**
     * Serialized by constant name.
     */
    DASH,
    HLS,
    HSS
}
