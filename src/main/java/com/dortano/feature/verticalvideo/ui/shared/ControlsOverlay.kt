/*
 * Closed set of three singleton overlays; data objects give readable toString and equality.
 */
package com.dortano.feature.verticalvideo.ui.shared

sealed interface ControlsOverlay {

    data object Scrub : ControlsOverlay

    data object BottomMetadata : ControlsOverlay

    data object MediaTracks : ControlsOverlay
}
