/*
 * Text track formats with readable descriptions; UNKNOWN describes itself as "Unknown".
 */
package com.sky.core.player.addon.common.data.track

enum class CommonTextTrackFormat(override val description: String): CommonTrackFormat {
    UNKNOWN("Unknown"),

    WEBVTT("WebVTT"),

    CEA_708("CEA-708"),

    CEA_608("CEA-608")
}
