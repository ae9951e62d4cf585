package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Who's Watching Navigator that allows to get information about current screen to navigate
 */
interface WhosWatchingNavigator {
    /**
     * Same fields as WhosWatchingState2, plus isCreatingProfile to tell the create-profile flow
     * apart.
     */
    val deeplinkNavigation: DeeplinkNavigation?
    val notification: WhosWatchingNotification?
    val isPinRequired: Boolean
    val isAuthJourney: Boolean
    val isEditable: Boolean
    val isLoading: Boolean
    val personaId: String?
    val isCreatingProfile: Boolean
}
