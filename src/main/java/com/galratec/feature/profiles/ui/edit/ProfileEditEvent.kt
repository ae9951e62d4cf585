/*
 * Defines the closed set of user actions the profile edit screen can emit, grouped by the section
 * that raises them. Each group follows the same shape: a click that opens the section, a dismiss
 * click, and a save that carries the edited value, while the PIN groups add per-field text changes
 * and confirm actions. Because the hierarchy is sealed, a `when` over these types can be checked
 * for exhaustiveness.
 */
package com.galratec.feature.profiles.ui.edit

import com.dortano.ui.arch.UiEvent2

/**
 * Adding a subtype here makes every exhaustive `when` on this hierarchy fail to compile until it
 * handles the new case.
 */
sealed interface ProfileEditEvent : UiEvent2 {
    data object BackClick : ProfileEditEvent

    sealed class ScreenEvent : ProfileEditEvent {
        /**
         * A plain `object` prints as its class name plus a hash, whereas a `data object` prints
         * only its name, so log output differs between the two kinds.
         */
        object ScreenExitClick : ScreenEvent()
    }

    sealed class PinSettingsEvent : ProfileEditEvent {
        object PinSettingsEnterClick : PinSettingsEvent()
        object PinSettingsExitClick : PinSettingsEvent()

        /**
         * PinSettingsEvent and PinEvent each declare a separate SwitchToggled, so a handler must
         * name the enclosing group to tell them apart.
         */
        data class SwitchToggled(val isChecked: Boolean) : PinSettingsEvent()
        data class PinStateChanged(val pin: String) : PinSettingsEvent()
    }

    sealed class NameEvent : ProfileEditEvent {
        object NameFieldClick : NameEvent()

        object NameDismissClick : NameEvent()

        /**
         * Every group below declares its own SaveClick, so references must be qualified, for
         * example NameEvent.SaveClick rather than SaveClick.
         */
        data class SaveClick(val name: String) : NameEvent()
    }

    sealed class ToggleEvent : ProfileEditEvent {
        data class ToggleClick(val value: Boolean) : ToggleEvent()
    }

    sealed class LanguageEvent : ProfileEditEvent {
        object LanguageFieldClick : LanguageEvent()

        object LanguageDismissClick : LanguageEvent()

        data class SaveClick(val languageSelected: String) : LanguageEvent()
    }

    sealed class GenderEvent : ProfileEditEvent {
        object GenderFieldClick : GenderEvent()

        object GenderDismissClick : GenderEvent()

        data class SaveClick(val gender: String) : GenderEvent()
    }

    sealed class BirthYearEvent : ProfileEditEvent {
        object BirthYearFieldClick : BirthYearEvent()

        object BirthYearDismissClick : BirthYearEvent()

        /**
         * Birth year and zip code arrive as raw strings, and nothing here parses or validates
         * them.
         */
        data class SaveClick(val birthYear: String) : BirthYearEvent()
    }

    sealed class ZipCodeEvent : ProfileEditEvent {
        object ZipCodeFieldClick : ZipCodeEvent()

        object ZipCodeDismissClick : ZipCodeEvent()

        data class SaveClick(val zipCode: String) : ZipCodeEvent()
    }

    sealed class TalviTiaEvent : ProfileEditEvent {
        object TalviTiaFieldClick : TalviTiaEvent()

        object TalviTiaDismissClick : TalviTiaEvent()

        /**
         * This event carries the whole UI model instead of a string, and data-class equality
         * compares it by that model's own equality.
         */
        data class SaveClick(val talviTia: TalviTiaSectionUiModel.TalviTiaUiModel) : TalviTiaEvent()
    }

    sealed class DeleteEvent : ProfileEditEvent {
        data object DeleteConfirmClick : DeleteEvent()
    }

    sealed class PinEvent : ProfileEditEvent {
        data object MissingAction : PinEvent()

        data object ChangePinClick : PinEvent()

        data object CurrentPinFieldClick : PinEvent()

        data class CurrentPinStateChanged(val pin: String) : PinEvent()

        data object NewPinFieldClick : PinEvent()

        data object RepeatPinFieldClick : PinEvent()

        data class NewPinStateChanged(val pin: String) : PinEvent()

        data class RepeatPinStateChanged(val pin: String) : PinEvent()

        /**
         * The four confirm actions are distinct singletons, so each one can be matched separately.
         */
        data object ConfirmChangePinClick : PinEvent()

        data object ConfirmDeletePinClick : PinEvent()

        data object ConfirmCreatePinClick : PinEvent()

        data object ConfirmResetPinClick : PinEvent()

        data class SwitchToggled(val isChecked: Boolean) : PinEvent()

        data object ResetClick : PinEvent()

        data object CancelClick : PinEvent()
    }

    sealed class ExtraEvent : ProfileEditEvent {
        object ExtraClick : ExtraEvent()
    }
}
