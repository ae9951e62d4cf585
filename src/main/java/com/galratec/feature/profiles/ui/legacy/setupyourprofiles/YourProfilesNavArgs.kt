/*
 * Navigation inputs the view model copies into ProfileSelected and PlayClick events; deeplink
 * presence also decides metric discarding.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import com.dortano.core.deeplinks.DeeplinkNavigation

interface YourProfilesNavArgs {
    val isKidsPlayableContent: Boolean
    val isAbortIfFailover: Boolean
    val deeplinkNavigation: DeeplinkNavigation
}
