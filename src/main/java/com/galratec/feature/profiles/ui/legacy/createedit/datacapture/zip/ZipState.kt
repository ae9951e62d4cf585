/*
 * Holds an avatar, an optional persona type, the zip text, a completion flag and a call-to-action
 * choice; all fields are vals, so updates go through copy().
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * Zip State
 */
internal data class ZipState(
    val avatar: AvatarModel,
    val personaType: PersonaModel.PersonaType?,
    val zip: String,
    val isZipComplete: Boolean,
    val callToActionType: CallToActionType,
) {
    /**
     * Call To Action Type
     */
    internal enum class CallToActionType {
        /**
         * ZipState does not derive this value from zip or isZipComplete; it keeps whatever its
         * constructor receives.
         */
        Skip,
        Done,
    }
}
