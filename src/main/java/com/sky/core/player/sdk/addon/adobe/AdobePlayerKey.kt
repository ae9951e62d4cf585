package com.sky.core.player.sdk.addon.adobe

/**
 * Key strings are reported as given; changing them changes the reported names.
 */
@Suppress("EnumEntryName")
enum class AdobePlayerKey(val key: String) {

    /** The player name. */
    PlayerName("playerName"),

    /** The player version number. */
    PlayerVersion("playerVersion")
}
