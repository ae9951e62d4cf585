/*
 * Holds what the gender capture screen renders: the avatar, the persona type, the chosen gender
 * (null when none is selected), the listed options, and which call-to-action the button shows.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureGenderModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class GenderState(
    val avatar: AvatarModel,
    val personaType: PersonaModel.PersonaType?,
    val gender: DataCaptureGenderModel?,
    val callToActionType: CallToActionType,
    val genderOptions: List<DataCaptureGenderModel>,
) {
    enum class CallToActionType { Skip, Done, Next }
}
