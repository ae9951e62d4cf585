package com.sky.sps.api.play.payload

// Determines the maximum resolution for video: UHD > HD > SD
enum class SpsMaxVideoFormat {
    /**
     * Declared in ascending order, so ordinal comparison follows SD < HD < UHD.
     */
    SD,
    HD,
    UHD
}
