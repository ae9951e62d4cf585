package com.dortano.legacy.monolith.startup

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination

/**
 * The arguments the legacy startup screen is opened with; the legacy startup route carries them
 * and its view model restores them from saved state.
 */
interface StartupNavArgs {
    val isComingFromAuthJourney: Boolean
    val deeplinkNavigation: DeeplinkNavigation
    val isKidsPlayableContent: Boolean
    val isComingFromServiceUnavailable: Boolean
    val isAbortIfFailover: Boolean
    val hasCallingActivity: Boolean
    val isDeeplinkErrorMode: Boolean
    val isForceGoToDownloads: Boolean
    val isComingFromTemplate: Boolean
    val isComingFromSignUpJourney: Boolean
    val isSendTargetedOffersEvent: Boolean

    /** Null when the screen was not opened from a notification. */
    val notification: InAppNotification?

    /** Null when no main navigation tab was asked for. */
    val destination: MainNavigationDestination?
}
