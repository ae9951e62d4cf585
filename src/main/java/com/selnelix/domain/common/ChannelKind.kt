/*
 * Channel kinds keyed by backend string; fromValue returns null when no value matches exactly.
 */
package com.selnelix.domain.common

enum class ChannelKind(val value: String) {
    Linear("LINEAR_CHANNEL"),
    Vod("VOD_PLAYLIST_CHANNEL");

    companion object {
        fun fromValue(value: String) = entries.firstOrNull { it.value == value }
    }
}
