package ovp.playback

/**
 * Supported Audio codecs.
 */
enum class AudioCodec {
    /**
     * Serialized by constant name, so renaming a constant changes the wire value.
     */
    WMA,
    AAC,
    EAC3
}
