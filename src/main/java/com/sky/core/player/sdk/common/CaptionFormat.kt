/*
 * Names caption formats with display text and says which caption type each one can render; UNKNOWN
 * renders none.
 */
package com.sky.core.player.sdk.common

enum class CaptionFormat(val description: String) {
    UNKNOWN("Unknown"),

    /* Supported */
    WebVTT("WebVTT"),
    CEA_708("CEA-708"),
    CEA_608("CEA-608");

    fun supports(type: CaptionType): Boolean {
        return when (this) {
            UNKNOWN -> {
                false
            }

            WebVTT -> {
                type == CaptionType.WEBVTT
            }

            // Both CEA variants match only CEA, so no format matches HYBRID.
            CEA_708, CEA_608 -> {
                type == CaptionType.CEA
            }
        }
    }
}
