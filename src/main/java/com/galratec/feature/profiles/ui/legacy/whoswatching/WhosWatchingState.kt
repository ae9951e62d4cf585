package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * Actions that can be taken from the Who's Watching screen.
 */
interface WhosWatchingState {

    /**
     * Read-only here; this contract gives no way to change it.
     */
    val isEnabled: Boolean

    /**
     * Handles a back navigation.
     */
    fun onBackPressed()

    /**
     * Open the profile corresponding to the [persona].
     *
     * @param [persona] The profile the user selected.
     * @param [selectedAvatarView] The selected [ProfileAvatarView].
     */
    fun onProfileSelected(persona: PersonaModel, selectedAvatarView: ProfileAvatarView?)

    /**
     * Takes a bare slug, while onDeeplinkOpened takes a full deeplink URL; both are plain strings.
     */
    fun onSlugSelected(slug: String)

    fun onDeeplinkOpened(deeplinkUrl: String)

    /**
     * Display the UI for adding a new persona.
     */
    fun onAddProfile()

    /**
     * Notifies that the PIN has been verified.
     */
    fun onPinVerified(verifiedPin: String?)

    /**
     * Display the edit screen.
     *
     * @param [persona] The profile the user is editing.
     * @param [selectedAvatarView] The selected [ProfileAvatarView].
     */
    fun onEditProfile(persona: PersonaModel, selectedAvatarView: ProfileAvatarView?)

    /**
     * Takes no arguments, so it acts on whatever edit state the implementation holds.
     */
    fun onDoneClicked()

    /**
     * Display the PIN request screen.
     *
     * @param [personaId] The profile under operation.
     * @param [customTitle] The title to display.
     * @param [customSubtitle] The subtitle to display.
     * @param [action] The action to perform on verification success.
     */
    fun onPinRequested(
        personaId: String,
        customTitle: String?,
        customSubtitle: String?,
        action: VerifyProfilePinAction
    )

    /**
     * Notifies that the user has picked a new ambient colour.
     *
     * @param [selectedAvatarAmbientColor] The new colour.
     */
    fun onAmbientColorSelected(selectedAvatarAmbientColor: String?)

    /**
     * Like onEditProfile, but also says whether the edit started from the auth journey.
     */
    fun onPersonaSelectedForEdit(
        persona: PersonaModel,
        selectedAvatarView: ProfileAvatarView?,
        isComingFromAuthJourney: Boolean
    )
}
