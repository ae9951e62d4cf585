package com.sky.core.player.sdk.common

/**
 * Represents the different supported text track formats
 * @param description Descriptions of the corresponding formats
 */
enum class TextTrackFormat(val description: String) {
    UNKNOWN("Unknown"),
    WebVTT("WebVTT"),
    CEA_708("CEA-708"),
    CEA_608("CEA-608");

    /**
     * UNKNOWN matches no type, and no format ever maps to HYBRID.
     */
    fun isType(type: TextTrackFormatType) = when (this) {
        UNKNOWN -> false
        WebVTT -> type == TextTrackFormatType.WEBVTT
        CEA_708, CEA_608 -> type == TextTrackFormatType.CEA
    }
}
