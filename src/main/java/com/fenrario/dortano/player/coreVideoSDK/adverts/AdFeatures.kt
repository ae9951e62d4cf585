/*
 * Advert feature flags; isBrightlineAd is nullable, so it may be true, false or null.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class AdFeatures(
    val isBrightlineAd: Boolean?
)
