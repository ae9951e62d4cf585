/*
 * Callbacks a host implements for the profile screen: dismissal, selection together with its
 * avatar view, play, and avatar color changes.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

interface ProfileActions {
    fun onDismiss()

    /**
     * The two flags and the deeplink match the fields of YourProfilesNavArgs.
     */
    fun onProfileSelected(
        profile: PersonaModel,
        profileAvatarView: ProfileAvatarView,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    )

    fun onPlayClick(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    )

    fun onAvatarColorChanged(selectedAvatarAmbientColor: String)
}
