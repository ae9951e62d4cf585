/*
 * Immutable value holding two playback feature flags plus a resolution-capping setting.
 */
package com.sky.sps.client

import com.sky.sps.api.play.payload.SpsResolutionCapping

data class SpsClientPlaybackFeatures(
    val isAdInsertionEnabled: Boolean,
    val isCdnSelectionEnabled: Boolean,
    val resolutionCapping: SpsResolutionCapping
)
