package ovp.playback

/**
 * Supported container formats.
 */
enum class ContainerFormat {
    /**
     * Serialized by constant name, so TS and MPEGTS are distinct wire values.
     */
    TS,
    ASF,
    PIFF,
    MPEGTS,
    ISOBMFF,
    MP4
}
