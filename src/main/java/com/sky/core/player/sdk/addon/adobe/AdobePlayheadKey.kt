package com.sky.core.player.sdk.addon.adobe

/**
 * The key string is reported as given; changing it changes the reported name.
 */
enum class AdobePlayheadKey(val key: String) {

    /** (Bookmark) position in a player content */
    Playhead("playhead")
}
