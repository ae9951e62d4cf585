package com.fenrario.dortano.player.coreVideoSDK.adverts

/**
 * Model for AdBreak features
 */
data class AdBreakFeatures(
    val containsBrightlineAds: Boolean?,
)
