/*
 * Pairs the current volume (default 0.0) with a separate last unmuted volume (default 0.5).
 */
package com.dortano.feature.chromecast.ui.controller.drawer

data class ChromecastVolumeState(
    val currentVolume: Double = 0.0,
    val lastUnmutedVolume: Double = 0.5,
)
