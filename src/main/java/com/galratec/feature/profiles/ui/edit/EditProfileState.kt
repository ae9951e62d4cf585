/*
 * Gathers every sub-model of the edit-profile screen into one immutable UiState. Every field has a
 * default, so EditProfileState() is a valid starting state.
 */
package com.galratec.feature.profiles.ui.edit

import app.persona2.EditPersonaUiModel
import com.dortano.ui.arch.UiState

/**
 * persona is the only sub-model that is nullable and defaults to null.
 */
data class EditProfileState(
    val sections: SectionsUiModel = SectionsUiModel(),
    val persona: EditPersonaUiModel? = null,
    val showFullScreenLoading: Boolean = false,
    val languageUiModel: LanguageSettingsSectionUiModel = LanguageSettingsSectionUiModel(),
    val talviTiaUiModel: TalviTiaSectionUiModel = TalviTiaSectionUiModel(),
    val pinUiModel: PinSectionUiModel = PinSectionUiModel(),
    val quadeNexCreationUiModel: QuadeNexCreationSectionUiModel = QuadeNexCreationSectionUiModel(),
    val ageUiModel: JalroLioUiModel = JalroLioUiModel(),
    val genderUiModel: TalbeTixUiModel = TalbeTixUiModel(),
    val deleteProfileUiModel: DeleteSectionUiModel = DeleteSectionUiModel(),
) : UiState
