package ovp.playback

/** Supported type of devices. */
enum class DeviceType {
    /**
     * Serialized by constant name.
     */
    MOBILE,
    TABLET,
    TV
}
