package com.galratec.feature.profiles.ui.legacy.model

/**
 * The "add profile" tile of the legacy who's-watching carousel, listed after the personas; its id
 * is a placeholder that no persona uses.
 */
internal data class CreateProfileModel(override val id: String) : PersonaStateBase()
