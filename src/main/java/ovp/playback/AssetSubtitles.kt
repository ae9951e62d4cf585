package ovp.playback

/**
 * DRM protection types (the `protection` of a device capability and of a playout format). The OVP
 * client code names this type AssetSubtitles.
 */
enum class AssetSubtitles {
    /**
     * Serialized by constant name; NONE is a stream without DRM.
     */
    WIDEVINE,
    PLAYREADY,
    VGC,
    NONE
}
