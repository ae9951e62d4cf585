package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Who's Watching State that allows to get information about current screen
 */
interface WhosWatchingState2 {
    /**
     * Same read-only properties as WhosWatchingNavigator, which also has isCreatingProfile.
     */
    val deeplinkNavigation: DeeplinkNavigation?
    val notification: WhosWatchingNotification?
    val isPinRequired: Boolean
    val isAuthJourney: Boolean
    val isEditable: Boolean
    val isLoading: Boolean
    val personaId: String?
}
