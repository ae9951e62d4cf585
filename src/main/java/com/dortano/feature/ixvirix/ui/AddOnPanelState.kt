package com.dortano.feature.ixvirix.ui

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration

/**
 * An interface for add on panel state.
 */
interface AddOnPanelState {

    /**
     * Whether the panel is enabled.
     */
    fun isEnabled(): Boolean

    /**
     * The in app notification to show.
     */
    val notification: InAppNotification?

    /**
     * The add on panel configuration.
     */
    val configuration: AddOnPanelConfiguration
}
