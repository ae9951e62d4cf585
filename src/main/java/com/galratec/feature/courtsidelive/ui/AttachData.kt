/*
 * Wraps a view-id provider and a navigation item as a PlayerUiEvent for the player UI.
 */
package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import app.playback.ViewIdProvider

internal data class AttachData(
    val playerControllerHolder: ViewIdProvider,
    val navigationItem: NavigationItem,
) : PlayerUiEvent {
    /**
     * Replaces the generated name with "Attach" in logged output.
     */
    override fun toString(): String =
        "Attach(playerControllerHolder=" + playerControllerHolder + ", navigationItem=" + navigationItem + ")"
}
