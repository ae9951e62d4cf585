package com.dortano.feature.auth.ui.datacapture

import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

sealed interface DataCaptureNavigation : NavigationIntent {
    /**
     * Navigate to the homepage.
     * @param notification the in-app notification to display to the user after navigating to the homepage
     * if null, no notification will be displayed.
     */
    data class NavigateToHomepage(val notification: InAppNotification?) : DataCaptureNavigation

    /**
     * Carries no data; the deeplink target comes from the arguments handled elsewhere.
     */
    data object NavigateToDeeplinkHandler : DataCaptureNavigation

    data class NavigateToRenderInstructions(
        val ctaType: String,
    ) : DataCaptureNavigation

    /**
     * Carries no data, like NavigateToDeeplinkHandler.
     */
    data object NavigateToAddOnPicker : DataCaptureNavigation
}
