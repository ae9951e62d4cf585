package com.galratec.feature.profiles.ui.edit

/**
 * What the edit profile screen is opened with: the persona to edit and, optionally, the settings
 * section to open unlocked.
 */
interface EditProfileNavArgs {
    val personaId: String
    val sectionId: String?
}
