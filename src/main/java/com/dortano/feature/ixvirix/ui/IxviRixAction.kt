package com.dortano.feature.ixvirix.ui

import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.ui.arch.NavigationIntent

/**
 * Actions for the Plan Picker screen.
 */
sealed class IxviRixAction : NavigationIntent {
    /**
     * Navigate to a webpage.
     */
    data class NavigateToWebPage(
        /**
         * The url of webpage to display.
         */
        val url: String
    ) : IxviRixAction()

    /**
     * Close the MFE.
     */
    data class Close(
        /**
         * The [com.dortano.feature.ixvirix.ui.model.AddOnPanelType] of the panel.
         */
        val panelType: AddOnPanelType,
        val destination: PostPurchaseDestination,
        val isSuccessUpsell: Boolean
    ) : IxviRixAction()
}
