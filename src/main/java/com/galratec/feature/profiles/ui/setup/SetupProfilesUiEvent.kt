/*
 * Declares the closed set of UI events for profile setup. Some are payload-free data objects and
 * the others are data classes carrying the entered or chosen value. Several of them also carry a
 * callback parameter next to that value. Because the interface is sealed, a when over these events
 * can list every case without an else branch.
 */
package com.galratec.feature.profiles.ui.setup

import avatar.AvatarUiModel
import androidx.compose.ui.graphics.Color
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent

@Instrumented
sealed interface SetupProfilesUiEvent : UiEvent {

    @Instrumented
    data class ProfileSelected(
        val persona: SetupProfileItemUiModel.Persona,
        val profileSelectedFinished: (profileId: String) -> Unit
    ) : SetupProfilesUiEvent

    @Instrumented
    data object CreateProfileClick : SetupProfilesUiEvent

    @Instrumented
    data class AvatarSelected(
        val avatar: AvatarUiModel,
        val avatarSelectedFinished: () -> Unit
    ) : SetupProfilesUiEvent

    @Instrumented
    data class NameSubmitted(
        val name: String,
        val onAccountHolderNameSubmittedFinished: () -> Unit
    ) : SetupProfilesUiEvent

    /**
     * A data object has no fields, so each of these events is one shared instance.
     */
    @Instrumented
    data object ZipCodeSkipped : SetupProfilesUiEvent

    @Instrumented
    data class ZipCodeSubmitted(val zipCode: String) : SetupProfilesUiEvent

    @Instrumented
    data class GenderSelected(
        val gender: String,
        val onGenderSelectedFinished: () -> Unit
    ) : SetupProfilesUiEvent

    @Instrumented
    data class BirthYearSelected(
        val year: String,
        val onBirthYearSelectedFinished: () -> Unit
    ) : SetupProfilesUiEvent

    @Instrumented
    data object DataSettingsClick : SetupProfilesUiEvent

    @Instrumented
    data object FinishProfileLaterClick : SetupProfilesUiEvent

    @Instrumented
    data class UpdateBackgroundGradientColor(val color: Color) : SetupProfilesUiEvent

    @Instrumented
    data object PersonaDeleted: SetupProfilesUiEvent

    @Instrumented
    data object MyAccountClick: SetupProfilesUiEvent
}
