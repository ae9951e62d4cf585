/*
 * Holds what the birth-year screen renders: the avatar, an optional persona type, the chosen year
 * as text, the selectable year rows, a completeness flag, and which of three call-to-action kinds
 * applies.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureBirthYearModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BirthState(
    val avatar: AvatarModel,
    val personaType: PersonaModel.PersonaType?,
    val birthYear: String,
    val birthYearList: List<DataCaptureBirthYearModel>,
    val isBirthYearComplete: Boolean,
    val callToActionType: CallToAction,
) {

    @Instrumented
    enum class CallToAction {
        Skip, Done, Next
    }

}
