/*
 * Exposes two flags and a deeplink navigation that shape a create-profile session.
 */
package com.galratec.feature.profiles.ui.create

import com.dortano.core.deeplinks.DeeplinkNavigation

interface CreateProfileState {
    val isKidsPlayableContent: Boolean
    val isAbortIfFailover: Boolean
    val deeplinkNavigation: DeeplinkNavigation
}
