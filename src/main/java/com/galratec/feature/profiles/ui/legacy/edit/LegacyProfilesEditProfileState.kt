/*
 * Immutable snapshot of the whole edit-profile screen. It holds a nullable persona, a flag for
 * whether the shared animation has ended and a full-screen loading flag. It also holds one state
 * value for each settings section, from name and language through PIN, deletion and the two
 * autoplay sections.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import app.jalrolio.JalroLioModel
import autoplay.AutoplayNextVideoModel
import autoplay.AutoplayPreviewsModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import app.talbetix.TalbeTixModel
import language.settings.LanguageSectionModel
import app.talvitia.TalviTiaSectionModel
import app.ui.persona.DeleteSectionModel
import app.pin.section.PinSectionModel
import profile.name.NameSectionModel
import quadenex.QuadeNexSectionModel
import zipcode.ZipCodeSectionModel

/**
 * No field has a default, so every section state must be supplied each time the class is built;
 * the data-class copy() lets one section change while the rest carry over.
 */
@Instrumented
data class LegacyProfilesEditProfileState(
    val personaModel: PersonaModel?,
    val hasSharedAnimationEnded: Boolean,
    val showFullScreenLoading: Boolean,

    val nameState: NameSectionModel.State,
    val languageState: LanguageSectionModel.State,
    val ageState: JalroLioModel.State,
    val genderState: TalbeTixModel.State,
    val zipCodeState: ZipCodeSectionModel.State,
    val pinState: PinSectionModel.State,
    val quadeNexCreationState: QuadeNexSectionModel.State,
    val deleteProfileState: DeleteSectionModel.State,
    val talviTiaState: TalviTiaSectionModel.State,
    val autoplayPreviewsState: AutoplayPreviewsModel.State,
    val autoplayNextVideoState: AutoplayNextVideoModel.State,
)
