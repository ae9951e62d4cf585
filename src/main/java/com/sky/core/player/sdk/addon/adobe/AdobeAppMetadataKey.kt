package com.sky.core.player.sdk.addon.adobe

/**
 * Key strings are reported as given; changing them changes the reported names.
 */
enum class AdobeAppMetadataKey(val key: String) {

    /** The application name. */
    Name("appName"),

    /** The application version. */
    Version("appVersion"),

    /** The device platform OS. */
    Platform("platform")

}
