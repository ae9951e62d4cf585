/*
 * Describes one navigation entry: its icon, label, live and disabled flags, picture-in-picture
 * opt-out and the content it opens.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

import com.galratec.feature.courtsidelive.ui.playback.PlaybackItem
import com.dortano.player.ui.ViewId

/**
 * playerItem's id puts "velletix-live-" before id, so id "3" gives "velletix-live-3".
 */
data class NavigationItem(
    val id: String,
    val relationship: CameraSource,
    val iconUrl: String,
    val label: String,
    val isLive: Boolean = false,
    val content: NavigationContent,
    val contentExperience: String? = null,
    val isDisabled: Boolean = false,
    val disablePip: Boolean = false
) {
    // Created once per item and kept outside equals/hashCode/toString
    val playerItem: ViewId = PlaybackItem(id = "velletix-live-$id", cameraSource = relationship)
}
