package com.sky.sps.api.play.payload

// Determines the maximum resolution for video
enum class SpsResolutionCapping {
    /**
     * No UHD entry, so capping can only lower resolution.
     */
    SD,
    HD,
}
