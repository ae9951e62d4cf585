package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * Who's Watching State that allows to get information about current screen
 */
interface WhosWatchingState2 {
    /**
     * The values of the compose screen's WhosWatchingRoute, as WhosWatchingRouteDelegate reads them.
     */
    val deeplinkNavigation: DeeplinkNavigation
    val notification: WhosWatchingNotification
    val abortIfFailover: Boolean
    val isKidsPlayableContent: Boolean
    val isComingFromAuthJourney: Boolean
    val isComingFromTemplate: Boolean
    val focusOnPersonaId: String?
}
