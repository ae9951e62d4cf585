/*
 * Runs the edit screen for one persona: it turns UI events into state updates, analytics events,
 * navigation and use-case calls, and shows the outcome as in-app notifications. observePersona
 * feeds each loaded persona into state and rebuilds the section list and option lists from it,
 * while handleEvent sends every user event to a section handler. Most save handlers follow one
 * pattern: set showFullScreenLoading, launch a use case, then on Result.Success or Result.Failure
 * reduce the state, clear loading and notify. Some actions first navigate to a password prompt
 * carrying a section id, and unlockSection opens that section when the id comes back. The pin
 * section is driven by which current, new and confirm rows exist and which confirm event the first
 * button sends.
 */
package com.galratec.feature.profiles.ui.edit

import appconfig.AppConfig
import chromecast.UpdateChromecastAccountDataUseCase
import com.galratec.feature.profiles.ui.edit.PinSectionUiModel.PinButtonsState
import com.galratec.feature.profiles.ui.edit.PinSectionUiModel.PinState
import com.galratec.feature.profiles.ui.edit.PinSectionUiModel.PinRowsValidationState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ProfileEditAutoplay
import com.dortano.analytics.api.ProfileEditAutoplayNextVideo
import com.dortano.analytics.api.ProfileEditError
import com.dortano.analytics.api.ProfilePinChange
import com.dortano.analytics.api.ProfilePinNew
import com.dortano.analytics.api.ProfilePinOff
import com.dortano.analytics.api.ProfilePinReset
import com.dortano.feature.account.repository.OneTimeCodeStore
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.feature.profiles.analytics.ProfileAutoplayEvent
import com.dortano.feature.profiles.analytics.ProfilePinEvent
import com.dortano.feature.profiles.analytics.ToggleEvent
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.languages.usecase.GetAllLanguagesUseCase
import com.dortano.feature.profiles.talvitia.usecases.GetMaturityRatingsUseCase
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetEditingPersonaUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import config.ConfigProvider
import app.signup.dataCapture.GetDataCaptureYearListUseCase
import app.features.FeatureFlag2 as FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import logging.error
import logging.w
import logging.LogTag
import app.rating.TalviTia
import inappnotifications.NotificationController
import profile.ops.UpdateDemographics
import profile.ops.UpdateTalviTia
import profile.ops.EditPin
import profile.ops.CreatePersonaWithPin
import profile.ops.UpdateProfileDetails
import profile.ops.UpdatePlaybackPreferences
import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import app.persona2.EditPersonaUiModel
import app.persona2.toEditPersonaUiModel
import common.result.Result

/**
 * Holds one EditProfileState, starting from its default, and changes it only through reduce
 * blocks, which take the state as receiver and return a copy. Navigation targets are
 * ProfileEditViewModel subtypes passed to navigate. getOneTimeCodeUseCase and
 * consumeOneTimeCodeUseCase share the one-time code: protected updates read it, and some success
 * paths clear it.
 */
internal class EditProfileViewModel(
    private val getEditingPersonaUseCase: GetEditingPersonaUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val editPersonaTalviTiaUseCase: UpdateTalviTia,
    private val deletePersonaUseCase: DeletePersonaUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val editDataCaptureUseCase: UpdateDemographics,
    private val getMaturityRatingsUseCase: GetMaturityRatingsUseCase,
    private val editPlaybackSettingsUseCase: UpdatePlaybackPreferences,
    private val editPersonaPinUseCase: EditPin,
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    private val getOneTimeCodeUseCase: OneTimeCodeStore,
    private val getAllLanguagesUseCase: GetAllLanguagesUseCase,
    private val consumeOneTimeCodeUseCase: OneTimeCodeStore,
    private val updateChromecastAccountDataUseCase: UpdateChromecastAccountDataUseCase,
    private val editPersonaQuadeNexCreation: CreatePersonaWithPin,
    private val inAppNotificationEvents: NotificationController,
    private val config: ConfigProvider,
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener,
    private val labels: Labels,
    navArgs: EditProfileNavArgs,
) : BaseViewModel<EditProfileState, ProfileEditEvent, ProfileEditViewModel>(EditProfileState()) {

    /**
     * Fixed for the view model's lifetime. Every update use case is keyed by this id rather than
     * by state.persona.id; only openProfileDetails, deletePersona and the prompts read the id from
     * the loaded persona.
     */
    private val personaId: String = navArgs.personaId
    /**
     * Kept as text from the nav args. unlockSection parses it with toIntOrNull only when no
     * explicit id is passed, so null or non-numeric text such as "abc" unlocks nothing.
     */
    private val initialSectionId: String? = navArgs.sectionId

    companion object {
        // Section ids exchanged with the pin prompt screen
        private const val SECTION_MATURITY_RATING = 6
        /**
         * Sent when an unprotected persona's pin switch is turned on; when it comes back,
         * unlockSection calls handlePinToggle(true, state), which shows the create-pin form.
         */
        private const val SECTION_PIN_PROTECTION = 7
        /**
         * Used by handleAutoplayEvent when the bypass flag is on; when it comes back,
         * unlockSection toggles autoplay next video directly without prompting again.
         */
        private const val SECTION_AUTOPLAY = 14
        /**
         * Sent by showPinResetPrompt; when it comes back, unlockSection calls showResetPinForm.
         */
        private const val SECTION_RESET_PIN = 17

        /**
         * validatePinInput treats a pin as complete only at exactly this length, so "123" is
         * incomplete and "1234" is complete.
         */
        private const val PIN_LENGTH = 4
    }

    /**
     * Steps run in this order: the page-load analytics event, then the persona subscription, then
     * a coroutine that waits for it. The wait matters because handlePinToggle compares
     * persona?.isPinProtected with true and with false, and a null persona matches neither, so
     * unlocking the pin section before load would do nothing.
     */
    init {
        analytics.onEvent(ProfileAnalyticsEvent.EditProfilePageLoad)
        observePersona()
        launch {
            // Wait for the first loaded persona before unlocking the requested section
            states.map { it.persona }.filterNotNull().first()
            // Called without an argument, so the section comes from initialSectionId in the nav
            // args.
            unlockSection()
        }
    }

    /**
     * Opens a section by id. The explicit id is used when given; otherwise the id comes from the
     * nav args. Example: nav args sectionId "17" → toIntOrNull gives 17 → showResetPinForm. Any id
     * other than the four constants matches no branch and changes nothing. The state snapshot is
     * needed only by handlePinToggle, which chooses between the create and remove forms from it.
     */
    fun unlockSection(sectionId: Int? = null) {
        // runBlocking holds the calling thread until awaitState returns, so the when below works
        // on a plain state value.
        val state = runBlocking {
            awaitState()
        }

        // An explicit argument wins over the nav-args id, so later calls open their own section
        // even if the screen was opened with a different one.
        when (sectionId ?: initialSectionId?.toIntOrNull()) {
            SECTION_PIN_PROTECTION -> handlePinToggle(true, state)

            SECTION_MATURITY_RATING -> reduce {
                copy(talviTiaUiModel = talviTiaUiModel.copy(expanded = true))
            }

            // Runs the toggle itself, not handleAutoplayEvent, so no second prompt is shown.
            SECTION_AUTOPLAY -> onChangeAutoplayNextVideoSetting()

            SECTION_RESET_PIN -> showResetPinForm()
        }
    }

    /**
     * deletePersona calls this with clearStack true after a successful delete; the flag is passed
     * through unchanged in the navigation target.
     */
    fun navigateToProfilesList(clearStack: Boolean) {
        navigate(ProfileEditViewModel.NavigateToWhosWatching(personaId, clearStack))
    }

    /**
     * currentState is the snapshot taken with the event. Handlers that launch coroutines capture
     * it, so the values they send (pins, switch state, persona) are those at event time, while
     * reduce blocks inside see whatever the state is when they run.
     */
    override fun handleEvent(
        event: ProfileEditEvent,
        currentState: EditProfileState,
    ) {
        when (event) {
            ProfileEditEvent.BackClick -> handleBackPress()
            is ProfileEditEvent.ExtraEvent.ExtraClick -> handleDetailEventClick(event, currentState)
            is ProfileEditEvent.GenderEvent -> handleTalbeTixEvent(event)
            is ProfileEditEvent.LanguageEvent -> handleLanguageSectionEvent(event, currentState)
            is ProfileEditEvent.TalviTiaEvent -> handleMaturitySectionEvent(event, currentState)
            is ProfileEditEvent.NameEvent -> handleNameSectionEvent(event, currentState)
            is ProfileEditEvent.PinEvent -> handlePersonaEditEvent(event, currentState)
            is ProfileEditEvent.PinSettingsEvent -> handleQuadeNexEvent(event, currentState)
            is ProfileEditEvent.BirthYearEvent -> handleJalroLioEvent(event)
            is ProfileEditEvent.DeleteEvent -> handleDeleteSectionClick(event, currentState)
            is ProfileEditEvent.ZipCodeEvent -> handleZipCodeEvent(event)
            // This event starts the autoplay-next-video change, through the password prompt when
            // the bypass flag is enabled.
            ProfileEditEvent.ScreenEvent.ScreenExitClick -> handleAutoplayEvent(currentState)
            is ProfileEditEvent.ToggleEvent.ToggleClick -> onChangeAutoplayPreviewsState(
                event,
                currentState.persona?.displayLanguage,
            )
        }
    }

    /**
     * Field and dismiss clicks only send analytics. Save copies the loaded persona with the new
     * name and hands it to savePersona; with no persona loaded, only the loading flag is set.
     */
    private fun handleNameSectionEvent(
        nameSectionEvent: ProfileEditEvent.NameEvent,
        currentState: EditProfileState,
    ) {
        when (nameSectionEvent) {
            ProfileEditEvent.NameEvent.NameFieldClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.EditNameClick)
            }

            ProfileEditEvent.NameEvent.NameDismissClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.EditNameCancelClick)
            }

            is ProfileEditEvent.NameEvent.SaveClick -> {
                // Set before the save coroutine starts; savePersona clears it on both success and
                // failure.
                reduce { copy(showFullScreenLoading = true) }
                currentState.persona?.copy(name = nameSectionEvent.name)?.let { savePersona(it) }
            }
        }
    }

    /**
     * Same pattern as the other demographic fields: analytics for field and dismiss clicks, and on
     * save a loading flag followed by editDataCapture, which clears the flag.
     */
    private fun handleZipCodeEvent(zipCodeSectionEvent: ProfileEditEvent.ZipCodeEvent) {
        when (zipCodeSectionEvent) {
            ProfileEditEvent.ZipCodeEvent.ZipCodeFieldClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.ZipCodeClick)
            }

            ProfileEditEvent.ZipCodeEvent.ZipCodeDismissClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.ZipCodeCancelClick)
            }

            is ProfileEditEvent.ZipCodeEvent.SaveClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.ZipCodeSubmitClick)
                reduce { copy(showFullScreenLoading = true) }
                // Only zipCode is passed; year and gender keep their null defaults in
                // editDataCapture.
                editDataCapture(zipCode = zipCodeSectionEvent.zipCode, successStringRes = LabelStringIds.zipCodeUpdated)
            }
        }
    }

    /**
     * Handles the gender field: clicks only send analytics, and save sends just the gender value
     * through editDataCapture.
     */
    private fun handleTalbeTixEvent(talbeTixEvent: ProfileEditEvent.GenderEvent) {
        when (talbeTixEvent) {
            ProfileEditEvent.GenderEvent.GenderFieldClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderClick)
            }

            ProfileEditEvent.GenderEvent.GenderDismissClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderCancelClick)
            }

            is ProfileEditEvent.GenderEvent.SaveClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderSubmitClick)
                reduce { copy(showFullScreenLoading = true) }
                // Only gender is passed; year and zipCode stay null, and genderUpdated is shown
                // when the update succeeds.
                editDataCapture(gender = talbeTixEvent.gender, successStringRes = LabelStringIds.genderUpdated)
            }
        }
    }

    /**
     * Handles the birth-year field; save passes only year to editDataCapture, so gender and
     * zipCode stay null.
     */
    private fun handleJalroLioEvent(jalroLioEvent: ProfileEditEvent.BirthYearEvent) {
        when (jalroLioEvent) {
            ProfileEditEvent.BirthYearEvent.BirthYearFieldClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeFieldClick)
            }

            ProfileEditEvent.BirthYearEvent.BirthYearDismissClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeCancelClick)
            }

            is ProfileEditEvent.BirthYearEvent.SaveClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeSubmitClick)
                reduce { copy(showFullScreenLoading = true) }
                editDataCapture(year = jalroLioEvent.birthYear, successStringRes = LabelStringIds.ageUpdated)
            }
        }
    }

    /**
     * Field and dismiss clicks only send analytics; save passes the chosen language code and the
     * event snapshot to selectLanguage.
     */
    private fun handleLanguageSectionEvent(
        languageSettingsSectionEvent: ProfileEditEvent.LanguageEvent,
        currentState: EditProfileState,
    ) {
        when (languageSettingsSectionEvent) {
            ProfileEditEvent.LanguageEvent.LanguageFieldClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.LanguageSettingsChangeClick)
            }

            ProfileEditEvent.LanguageEvent.LanguageDismissClick -> {
                analytics.onEvent(ProfileAnalyticsEvent.LanguageSettingsCancelClick)
            }

            is ProfileEditEvent.LanguageEvent.SaveClick -> selectLanguage(
                languageSettingsSectionEvent.languageSelected,
                currentState,
            )
        }
    }

    /**
     * SaveClick stores the chosen option through the use case. TalviTiaDismissClick opens the
     * password prompt for this section, and TalviTiaFieldClick collapses the section and restores
     * the selection.
     */
    private fun handleMaturitySectionEvent(
        event: ProfileEditEvent.TalviTiaEvent,
        currentState: EditProfileState,
    ) {
        when (event) {
            is ProfileEditEvent.TalviTiaEvent.SaveClick -> updateTalviTia(
                event.talviTia,
                currentState,
            )

            ProfileEditEvent.TalviTiaEvent.TalviTiaDismissClick -> showTalviTiaDraleBex(currentState)

            ProfileEditEvent.TalviTiaEvent.TalviTiaFieldClick -> resetMaturitySelection()
        }
    }

    /**
     * The confirm click sets isRequesting before deletePersona runs.
     * observeWhilePersonaNotDeleting watches that flag, so persona emissions stop before the
     * delete request starts.
     */
    private fun handleDeleteSectionClick(
        deleteSectionClick: ProfileEditEvent.DeleteEvent,
        currentState: EditProfileState,
    ) {
        when (deleteSectionClick) {
            is ProfileEditEvent.DeleteEvent.DeleteConfirmClick -> {
                reduce {
                    copy(
                        showFullScreenLoading = true,
                        deleteProfileUiModel = deleteProfileUiModel.copy(isRequesting = true),
                    )
                }
                analytics.onEvent(ProfileAnalyticsEvent.DeleteProfileConfirmClick)
                deletePersona(currentState.persona)
            }
        }
    }

    /**
     * ExtraClick is the only case here and leads to the avatar selector.
     */
    private fun handleDetailEventClick(
        event: ProfileEditEvent.ExtraEvent,
        currentState: EditProfileState,
    ) {
        when (event) {
            ProfileEditEvent.ExtraEvent.ExtraClick -> openProfileDetails(currentState)
        }
    }

    /**
     * The analytics event fires even when no persona is loaded; navigation needs a persona, since
     * the selector takes its id and type from state.
     */
    private fun openProfileDetails(currentState: EditProfileState) {
        analytics.onEvent(ProfileAnalyticsEvent.EditAvatarClick)
        val persona = currentState.persona
        if (persona != null) {
            navigate(ProfileEditViewModel.NavigateToAvatarSelector(persona.id, persona.type))
        }
    }

    /**
     * Navigation runs inside a launched coroutine, and the returned Job is not used by
     * handleEvent.
     */
    private fun handleBackPress(): Job {
        return launch {
            navigate(ProfileEditViewModel.NavigateBack(personaId))
        }
    }

    /**
     * The section's switch and pin live in quadeNexCreationUiModel until the exit click. Enter
     * resets them from the saved persona, SwitchToggled stores the new switch value and expands,
     * each PinStateChanged stores the pin and clears any error, and PinSettingsExitClick submits
     * the switch and pin from that event's snapshot.
     */
    private fun handleQuadeNexEvent(
        event: ProfileEditEvent.PinSettingsEvent,
        currentState: EditProfileState,
    ) {
        when (event) {
            // Resets the switch from the persona's saved protectCreatePersona control; a missing
            // persona or missing controls give false. The pin row is emptied so no earlier input
            // is kept.
            ProfileEditEvent.PinSettingsEvent.PinSettingsEnterClick -> reduce {
                copy(
                    quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                        switchState = currentState.persona?.controls?.protectCreatePersona == true,
                        expanded = false,
                        pinState = QuadeNexCreationSectionUiModel.PinRowsValidationState(),
                    ),
                )
            }

            is ProfileEditEvent.PinSettingsEvent.SwitchToggled -> reduce {
                copy(
                    quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                        switchState = event.isChecked,
                        expanded = true,
                    ),
                )
            }

            // The request uses quadeNexCreationUiModel from this event's snapshot, so the switch
            // and pin must already be in state before the exit click.
            ProfileEditEvent.PinSettingsEvent.PinSettingsExitClick -> updatePersonaQuadeNexCreation(currentState)

            is ProfileEditEvent.PinSettingsEvent.PinStateChanged -> reduce {
                copy(
                    quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                        pinState = quadeNexCreationUiModel.pinState.copy(
                            pin = event.pin,
                            errorMessage = null,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Drives the pin form. Each of the current, new and confirm rows is nullable, and a null row
     * stays null when edited. Typing stores the pin and then validates; clicking a field empties
     * it; the confirm events call the matching use case.
     */
    private fun handlePersonaEditEvent(
        event: ProfileEditEvent.PinEvent,
        currentState: EditProfileState,
    ) {
        when (event) {
            is ProfileEditEvent.PinEvent.SwitchToggled -> handleProtectedToggle(event, currentState)
            ProfileEditEvent.PinEvent.CancelClick -> cancelPinEdit(currentState)
            ProfileEditEvent.PinEvent.ResetClick -> showPinResetPrompt(currentState)
            ProfileEditEvent.PinEvent.ChangePinClick -> showChangePinForm()

            is ProfileEditEvent.PinEvent.CurrentPinStateChanged -> {
                // `?.copy` keeps a missing row missing, so a pin typed for a row the form lacks is
                // dropped.
                reduce {
                    copy(
                        pinUiModel = pinUiModel.copy(
                            pinComponentState = pinUiModel.pinComponentState.copy(
                                currentPinState = pinUiModel.pinComponentState.currentPinState?.copy(pin = event.pin),
                            ),
                        ),
                    )
                }
                // Gets the snapshot from before this keystroke plus the new pin directly, because
                // the reduce above has not yet been applied to currentState.
                validatePinInput(currentState, event.pin)
            }

            is ProfileEditEvent.PinEvent.NewPinStateChanged -> {
                reduce {
                    copy(
                        pinUiModel = pinUiModel.copy(
                            pinComponentState = pinUiModel.pinComponentState.copy(
                                newPinState = pinUiModel.pinComponentState.newPinState?.copy(pin = event.pin),
                            ),
                        ),
                    )
                }
                validatePinInput(currentState, event.pin)
            }

            is ProfileEditEvent.PinEvent.RepeatPinStateChanged -> {
                // Clearing the confirm row's error here removes a mismatch message while the user
                // retypes; validatePinInput sets it again if the pins still differ once both are
                // complete.
                reduce {
                    copy(
                        pinUiModel = pinUiModel.copy(
                            pinComponentState = pinUiModel.pinComponentState.copy(
                                confirmPinState = pinUiModel.pinComponentState.confirmPinState?.copy(
                                    pin = event.pin,
                                    errorMessage = null,
                                ),
                            ),
                        ),
                    )
                }
                validatePinInput(currentState, event.pin)
            }

            // Empties the current pin and its error so a rejected pin can be typed again from
            // scratch.
            ProfileEditEvent.PinEvent.CurrentPinFieldClick -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        pinComponentState = pinUiModel.pinComponentState.copy(
                            currentPinState = pinUiModel.pinComponentState.currentPinState?.copy(
                                pin = "",
                                errorMessage = null,
                            ),
                        ),
                    ),
                )
            }

            // Also clears the confirm row's error, because validatePinInput puts the mismatch
            // message there even when the new-pin field is the one that was wrong. The confirm pin
            // itself is kept.
            ProfileEditEvent.PinEvent.NewPinFieldClick -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        pinComponentState = pinUiModel.pinComponentState.copy(
                            newPinState = pinUiModel.pinComponentState.newPinState?.copy(
                                pin = "",
                                errorMessage = null,
                            ),
                            confirmPinState = pinUiModel.pinComponentState.confirmPinState?.copy(
                                errorMessage = null,
                            ),
                        ),
                    ),
                )
            }

            // Empties only the confirm row; the new pin stays as entered.
            ProfileEditEvent.PinEvent.RepeatPinFieldClick -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        pinComponentState = pinUiModel.pinComponentState.copy(
                            confirmPinState = pinUiModel.pinComponentState.confirmPinState?.copy(
                                pin = "",
                                errorMessage = null,
                            ),
                        ),
                    ),
                )
            }

            // Which of these four events arrives depends on the form shown: handlePinToggle builds
            // the create and remove forms, showChangePinForm the change form, and showResetPinForm
            // the reset form. Each form sets its event on the first button.
            ProfileEditEvent.PinEvent.ConfirmCreatePinClick -> createPersonaPin(currentState)
            ProfileEditEvent.PinEvent.ConfirmChangePinClick -> changePersonaPin(currentState)
            ProfileEditEvent.PinEvent.ConfirmDeletePinClick -> deletePersonaPin(currentState)
            ProfileEditEvent.PinEvent.ConfirmResetPinClick -> resetPersonaPin(currentState)

            // Shows a generic pin error notification and leaves the pin state unchanged.
            ProfileEditEvent.PinEvent.MissingAction -> showNotificationMessage(
                isSuccess = false,
                message = LabelStringIds.genericPinError,
            )
        }
    }

    /**
     * Turning the switch on for a loaded, unprotected persona only navigates to the password
     * prompt and returns without any state change; the create form appears after unlockSection
     * receives SECTION_PIN_PROTECTION. Turning it off, a protected persona or a missing persona go
     * straight to handlePinToggle.
     */
    private fun handleProtectedToggle(
        eventClick: ProfileEditEvent.PinEvent.SwitchToggled,
        currentState: EditProfileState,
    ) {
        if (eventClick.isChecked) {
            val persona = currentState.persona
            if (persona != null && !persona.isPinProtected) {
                showSectionPrompt(
                    personaId = personaId,
                    labelTitle = labels.getString(LabelStringIds.pinProtectionPromptTitle),
                    labelSubtitle = labels.get(
                        LabelStringIds.pinProtectionPromptSubtitle,
                        "PROFILE" to persona.name,
                    ),
                    sectionId = SECTION_PIN_PROTECTION,
                )
                return
            }
        }
        handlePinToggle(eventClick.isChecked, currentState)
    }

    /**
     * Picks a form from the switch value and persona?.isPinProtected. On with unprotected: no
     * current row, empty new and confirm rows, and a first button sending ConfirmCreatePinClick.
     * Off with unprotected: no rows and no buttons. Protected, in either direction: only an empty
     * current row, and a first button sending ConfirmDeletePinClick. With no persona loaded, no
     * branch matches and the state is unchanged.
     */
    private fun handlePinToggle(isChecked: Boolean, currentState: EditProfileState) {
        when {
            isChecked && currentState.persona?.isPinProtected == false -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        switchState = true,
                        pinComponentState = PinState(
                            null,
                            PinRowsValidationState("", true),
                            PinRowsValidationState("", true),
                        ),
                        pinButtonsState = PinButtonsState(
                            PinButtonsState.ButtonState(
                                true,
                                labels.getString(LabelStringIds.savePin),
                                false,
                                ProfileEditEvent.PinEvent.ConfirmCreatePinClick,
                            ),
                            PinButtonsState.ButtonState(
                                false,
                                labels.getString(LabelStringIds.cancel),
                                true,
                                ProfileEditEvent.PinEvent.CancelClick,
                            ),
                        ),
                    ),
                )
            }

            // Off on an unprotected persona removes every row and both buttons, so no form is
            // shown.
            !isChecked && currentState.persona?.isPinProtected == false -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        switchState = false,
                        pinComponentState = PinState(null, null, null),
                        pinButtonsState = null,
                    ),
                )
            }

            // Both switch directions on a protected persona show the remove form, and switchState
            // is set to false in both cases.
            !isChecked && currentState.persona?.isPinProtected == true ||
                isChecked && currentState.persona?.isPinProtected == true -> reduce {
                copy(
                    pinUiModel = pinUiModel.copy(
                        switchState = false,
                        pinComponentState = PinState(
                            PinRowsValidationState("", true),
                            null,
                            null,
                        ),
                        pinButtonsState = PinButtonsState(
                            PinButtonsState.ButtonState(
                                true,
                                labels.getString(LabelStringIds.removePin),
                                false,
                                ProfileEditEvent.PinEvent.ConfirmDeletePinClick,
                            ),
                            PinButtonsState.ButtonState(
                                false,
                                labels.getString(LabelStringIds.cancel),
                                true,
                                ProfileEditEvent.PinEvent.CancelClick,
                            ),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Rebuilds the idle view from persona.controls.pinProtected, not from the switch in state. A
     * protected persona gets no rows and the change and reset buttons, the same shape
     * pinButtonsState(true) builds; otherwise no buttons. The switch goes back to the saved value.
     */
    private fun cancelPinEdit(currentState: EditProfileState) {
        val isPinProtected = currentState.persona?.controls?.pinProtected == true
        val pinButtonsState = if (isPinProtected) {
            PinButtonsState(
                PinButtonsState.ButtonState(
                    false,
                    labels.getString(LabelStringIds.changePin),
                    true,
                    ProfileEditEvent.PinEvent.ChangePinClick,
                ),
                PinButtonsState.ButtonState(
                    false,
                    labels.getString(LabelStringIds.resetPin),
                    true,
                    ProfileEditEvent.PinEvent.ResetClick,
                ),
            )
        } else {
            null
        }
        reduce {
            copy(
                pinUiModel = pinUiModel.copy(
                    switchState = currentState.persona?.controls?.pinProtected == true,
                    pinComponentState = PinState(null, null, null),
                    pinButtonsState = pinButtonsState,
                ),
            )
        }
    }

    /**
     * Navigates to password verification with SECTION_RESET_PIN; a missing persona puts an empty
     * name in the subtitle. The reset form appears only when that section id comes back to
     * unlockSection.
     */
    private fun showPinResetPrompt(currentState: EditProfileState) {
        showSectionPrompt(
            personaId = personaId,
            labelTitle = labels.getString(LabelStringIds.resetDraleBexTitle),
            labelSubtitle = labels.get(
                LabelStringIds.resetDraleBexSubtitle,
                "PROFILE" to (currentState.persona?.name ?: ""),
            ),
            sectionId = SECTION_RESET_PIN,
        )
    }

    /**
     * Shows all three rows empty. The first button sends ConfirmChangePinClick, and
     * validatePinInput enables it only when all three pins are complete and the new and confirm
     * pins match.
     */
    private fun showChangePinForm() {
        reduce {
            copy(
                showFullScreenLoading = false,
                pinUiModel = pinUiModel.copy(
                    pinComponentState = PinState(
                        PinRowsValidationState("", true),
                        PinRowsValidationState("", true),
                        PinRowsValidationState("", true),
                    ),
                    pinButtonsState = PinButtonsState(
                        PinButtonsState.ButtonState(
                            true,
                            labels.getString(LabelStringIds.savePin),
                            false,
                            ProfileEditEvent.PinEvent.ConfirmChangePinClick,
                        ),
                        PinButtonsState.ButtonState(
                            false,
                            labels.getString(LabelStringIds.cancel),
                            true,
                            ProfileEditEvent.PinEvent.CancelClick,
                        ),
                    ),
                ),
            )
        }
    }

    /**
     * Has no current-pin row, only new and confirm rows. Its first button sends
     * ConfirmResetPinClick, which resetPersonaPin handles with the one-time code instead of the
     * old pin.
     */
    private fun showResetPinForm() {
        reduce {
            copy(
                showFullScreenLoading = false,
                pinUiModel = pinUiModel.copy(
                    pinComponentState = PinState(
                        null,
                        PinRowsValidationState("", true),
                        PinRowsValidationState("", true),
                    ),
                    pinButtonsState = PinButtonsState(
                        PinButtonsState.ButtonState(
                            true,
                            labels.getString(LabelStringIds.savePin),
                            false,
                            ProfileEditEvent.PinEvent.ConfirmResetPinClick,
                        ),
                        PinButtonsState.ButtonState(
                            false,
                            labels.getString(LabelStringIds.cancel),
                            true,
                            ProfileEditEvent.PinEvent.CancelClick,
                        ),
                    ),
                ),
            )
        }
    }

    /**
     * Returns the change and reset buttons for a protected persona and null otherwise.
     * changePersonaPin uses it after success with true; cancelPinEdit, createPersonaPin and
     * resetPersonaPin build the same buttons inline.
     */
    private fun pinButtonsState(isPinProtected: Boolean): PinButtonsState? {
        if (isPinProtected) {
            return PinButtonsState(
                PinButtonsState.ButtonState(
                    false,
                    labels.getString(LabelStringIds.changePin),
                    true,
                    ProfileEditEvent.PinEvent.ChangePinClick,
                ),
                PinButtonsState.ButtonState(
                    false,
                    labels.getString(LabelStringIds.resetPin),
                    true,
                    ProfileEditEvent.PinEvent.ResetClick,
                ),
            )
        }
        return null
    }

    /**
     * Enables the confirm button once the entered pins are complete and the new and repeated
     * pins match, disables it otherwise, and flags a mismatch on the repeated pin.
     */
    private fun validatePinInput(currentState: EditProfileState, changedPin: String) {
        // This shortcut covers only the remove form, where the current row is the only row. It
        // enables as soon as the typed pin reaches four digits and reads no other row. Example:
        // "1234" → enabled; deleting back to "123" falls through to the reducer below, where the
        // missing new and confirm rows read as "" and the button is disabled.
        val pinComponentState = currentState.pinUiModel.pinComponentState
        if (pinComponentState.currentPinState != null &&
            pinComponentState.newPinState == null &&
            pinComponentState.confirmPinState == null &&
            changedPin.length == PIN_LENGTH
        ) {
            reduce { enableConfirmButton(this) }
            return
        }

        // Checked in a reducer, which runs after the one storing this event's pin; currentState
        // does not hold that pin yet.
        reduce {
            val pins = pinUiModel.pinComponentState
            // A missing row reads as "", so a form without new and confirm rows can never count as
            // complete in this reducer.
            val newPin = pins.newPinState?.pin ?: ""
            val confirmPin = pins.confirmPinState?.pin ?: ""

            // Needs both new pins complete, and the current pin complete when its field is shown.
            val pinsAreComplete = newPin.length == PIN_LENGTH && confirmPin.length == PIN_LENGTH &&
                (pins.currentPinState?.pin?.length ?: PIN_LENGTH) == PIN_LENGTH

            // Example: new "1234" with confirm "1243" → complete and mismatched → error on the
            // confirm row and button disabled. Confirm "1234" → enabled. Confirm "12" → incomplete
            // → disabled with no error. In the change form, a current pin of "12" also keeps the
            // button disabled.
            val pinsMatch = newPin == confirmPin

            when {
                // On mismatch the error goes on the confirm field even when the new field was the
                // one edited, and the button is disabled.
                pinsAreComplete && !pinsMatch -> {
                    // Sent on every evaluation that finds complete but different pins, so each
                    // such keystroke produces an event.
                    analytics.onEvent(ProfilePinEvent.ErrorHandler(ProfileEditError.ProfileEditPinMatchError))
                    disableConfirmButton(
                        copy(
                            pinUiModel = pinUiModel.copy(
                                pinComponentState = pins.copy(
                                    confirmPinState = pins.confirmPinState?.copy(
                                        errorMessage = labels.getString(LabelStringIds.pinsDoNotMatch),
                                    ),
                                ),
                            ),
                        ),
                    )
                }
                pinsAreComplete -> enableConfirmButton(this)
                else -> disableConfirmButton(this)
            }
        }
    }

    /**
     * Only the first (confirm) button changes; the cancel button is left as it is. When the form
     * has no buttons, the null stays null and nothing else changes.
     */
    private fun disableConfirmButton(state: EditProfileState): EditProfileState {
        return state.copy(
            pinUiModel = state.pinUiModel.copy(
                pinButtonsState = state.pinUiModel.pinButtonsState?.let {
                    it.copy(firstButton = it.firstButton.copy(isEnabled = false))
                },
            ),
        )
    }

    /**
     * Counterpart of disableConfirmButton: sets isEnabled true on the first button only and does
     * nothing when there are no buttons.
     */
    private fun enableConfirmButton(state: EditProfileState): EditProfileState {
        return state.copy(
            pinUiModel = state.pinUiModel.copy(
                pinButtonsState = state.pinUiModel.pinButtonsState?.let {
                    it.copy(firstButton = it.firstButton.copy(isEnabled = true))
                },
            ),
        )
    }

    /**
     * With AutoplayProtectedByPass enabled, the change waits for the password prompt and runs when
     * SECTION_AUTOPLAY returns to unlockSection; with it disabled, the change runs at once. The
     * prompt takes the persona id from state, or "" when none is loaded.
     */
    private fun handleAutoplayEvent(currentState: EditProfileState) {
        if (featureFlags.isEnabled(FeatureFlag.AutoplayProtectedByPass)) {
            showSectionPrompt(
                personaId = currentState.persona?.id ?: "",
                labelTitle = labels.getString(LabelStringIds.autoplayDraleBexTitle),
                labelSubtitle = labels.get(
                    LabelStringIds.autoplayDraleBexSubtitle,
                    "name" to (currentState.persona?.name ?: ""),
                ),
                sectionId = SECTION_AUTOPLAY,
            )
            return
        }
        onChangeAutoplayNextVideoSetting()
    }

    /**
     * Flips autoplay next video. It sends the inverse of the stored value with the one-time code,
     * or "" when none is stored. On success it clears the code, notifies, sends two analytics
     * events with the new On or Off value, stores the new value and refreshes the account data. On
     * failure it writes the previous value back. Example: stored true → sends false → success
     * stores false and reports Off.
     */
    private fun onChangeAutoplayNextVideoSetting() {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            // Read from the latest state inside the coroutine. A missing persona, missing autoplay
            // or a null flag counts as off, so the request then sends true.
            val currentAutoplayPreviousState = awaitState().persona?.autoplay?.autoplayVideo == true
            val result = editPlaybackSettingsUseCase(
                UpdatePlaybackPreferences.PlaybackPreferencesParams(
                    persona = PersonaKey.PersonaId(personaId),
                    autoplayVideo = !currentAutoplayPreviousState,
                    oneTimeCode = getOneTimeCodeUseCase.getOneTimeCode() ?: "",
                ),
            )
            when (result) {
                is Result.Success -> {
                    consumeOneTimeCodeUseCase.clearOneTimeCode()
                    val autoplayNextVideoState = if (!currentAutoplayPreviousState) {
                        ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOn
                    } else {
                        ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOff
                    }
                    showNotificationMessage(
                        isSuccess = true,
                        message = LabelStringIds.autoplayNextVideoUpdated,
                    )
                    analytics.onEvent(ProfileAutoplayEvent.ProfileAutoplayNextVideoNotification(autoplayNextVideoState))
                    analytics.onEvent(ProfileAutoplayEvent.ProfileAutoplayNextVideoSetting(autoplayNextVideoState))
                    reduce {
                        copy(
                            persona = persona?.let {
                                // `it.autoplay?.copy` leaves a missing autoplay block missing;
                                // only an existing one takes the new value.
                                it.copy(autoplay = it.autoplay?.copy(autoplayVideo = !currentAutoplayPreviousState))
                            },
                            showFullScreenLoading = false,
                        )
                    }
                    // Runs after the state update and does nothing unless the edited persona is
                    // the one currently in use.
                    updateAccountDataOnChromecast(personaId)
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Autoplay next video update failed" }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.autoplayNextVideoUpdateFailed,
                    )
                    analytics.onEvent(ProfileAnalyticsEvent.GeneralError)
                    reduce {
                        copy(
                            persona = persona?.let {
                                it.copy(autoplay = it.autoplay?.copy(autoplayVideo = currentAutoplayPreviousState))
                            },
                            showFullScreenLoading = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * The event carries the target value, not a toggle, and no one-time code is sent.
     * subtitleLanguage is the persona's display language, used only in the analytics event. On
     * failure the state gets the opposite of the requested value.
     */
    private fun onChangeAutoplayPreviewsState(
        autoplayValue: ProfileEditEvent.ToggleEvent.ToggleClick,
        subtitleLanguage: String?,
    ) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPlaybackSettingsUseCase(
                UpdatePlaybackPreferences.PlaybackPreferencesParams(
                    persona = PersonaKey.PersonaId(personaId),
                    autoplayPreviews = autoplayValue.value,
                    oneTimeCode = null,
                ),
            )
            when (result) {
                is Result.Success -> {
                    showNotificationMessage(
                        isSuccess = true,
                        message = LabelStringIds.autoplayPreviewsUpdated,
                    )
                    val autoplayActionType = if (autoplayValue.value) {
                        ProfileEditAutoplay.ProfileEditAutoplayOn
                    } else {
                        ProfileEditAutoplay.ProfileEditAutoplayOff
                    }
                    analytics.onEvent(
                        ProfileAutoplayEvent.ProfileAutoplayPreviewsSetting(autoplayActionType, subtitleLanguage),
                    )
                    reduce {
                        copy(
                            persona = persona?.let {
                                it.copy(autoplay = it.autoplay?.copy(autoplayPreviews = autoplayValue.value))
                            },
                            showFullScreenLoading = false,
                        )
                    }
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Autoplay preview update failed" }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.genericError,
                    )
                    analytics.onEvent(ProfileAnalyticsEvent.GeneralError)
                    reduce {
                        copy(
                            persona = persona?.let {
                                it.copy(autoplay = it.autoplay?.copy(autoplayPreviews = !autoplayValue.value))
                            },
                            showFullScreenLoading = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * Compares the edited id with the current persona's id; a null current persona counts as a
     * mismatch, so no update is sent. Called after a successful autoplay-next-video change and
     * after a successful name save.
     */
    private suspend fun updateAccountDataOnChromecast(editedPersonaId: String) {
        val currentPersonaId = getCurrentPersonaUseCase()?.id
        if (editedPersonaId != currentPersonaId) {
            return
        }
        updateChromecastAccountDataUseCase()
    }

    /**
     * Without a loaded persona nothing happens, not even analytics. Otherwise it prompts with
     * SECTION_MATURITY_RATING, and the section expands when that id reaches unlockSection.
     */
    private fun showTalviTiaDraleBex(currentState: EditProfileState) {
        val persona = currentState.persona ?: return
        analytics.onEvent(ProfileAnalyticsEvent.TalviTiaChangeClick)
        showSectionPrompt(
            personaId = persona.id,
            labelTitle = labels.getString(LabelStringIds.maturityDraleBexTitle),
            labelSubtitle = labels.get(
                LabelStringIds.maturityDraleBexSubtitle,
                "PROFILE" to persona.name,
            ),
            sectionId = SECTION_MATURITY_RATING,
        )
    }

    /**
     * Marks as selected only the option whose id matches currentTalviTia and collapses the
     * section. Example: options A, B, C with current B → only B selected. Null options stay null;
     * a null current leaves every option unselected.
     */
    private fun resetMaturitySelection() {
        reduce {
            val updatedOptions = talviTiaUiModel.options?.map { option ->
                option.copy(
                    isSelected = option.id == talviTiaUiModel.currentTalviTia?.id,
                )
            }
            copy(
                talviTiaUiModel = talviTiaUiModel.copy(
                    expanded = false,
                    options = updatedOptions,
                ),
            )
        }
    }

    /**
     * Sends the option id with the one-time code, or "" when none is stored. Success stores the
     * option as current and collapses the section but leaves the options' isSelected flags as they
     * are; fetchTalviTia recomputes them from persona.controls on the next persona emission.
     */
    private fun updateTalviTia(
        talviTia: TalviTiaSectionUiModel.TalviTiaUiModel,
        currentState: EditProfileState,
    ) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPersonaTalviTiaUseCase(
                UpdateTalviTia.TalviTiaParams(
                    PersonaKey.PersonaId(personaId),
                    talviTia.id,
                    getOneTimeCodeUseCase.getOneTimeCode() ?: "",
                ),
            )
            when (result) {
                is Result.Success -> reduce {
                    copy(
                        showFullScreenLoading = false,
                        talviTiaUiModel = talviTiaUiModel.copy(
                            expanded = false,
                            currentTalviTia = talviTia,
                        ),
                    )
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Maturity rating update failed" }
                    reduce { copy(showFullScreenLoading = false) }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.genericError,
                    )
                }
            }
        }
    }

    /**
     * The save analytics event fires before the request. Name, avatar id and language all come
     * from the edited copy, and on success that copy replaces the persona in state, so the new
     * name shows without waiting for a persona emission.
     */
    private fun savePersona(persona: EditPersonaUiModel) {
        analytics.onEvent(ProfileAnalyticsEvent.EditNameSaveClick)
        launch {
            val result = editPersonaUseCase(
                UpdateProfileDetails.ProfileDetailsParams(
                    PersonaKey.PersonaId(personaId),
                    name = persona.name,
                    avatarId = persona.avatar.id,
                    language = persona.displayLanguage,
                ),
            )
            when (result) {
                is Result.Success -> {
                    reduce { copy(showFullScreenLoading = false, persona = persona) }
                    updateAccountDataOnChromecast(personaId)
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Persona update failed" }
                    reduce { copy(showFullScreenLoading = false) }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.genericError,
                    )
                }
            }
        }
    }

    /**
     * Only the language changes: name (or "" with no persona) and avatar id are taken from the
     * event snapshot. Success clears loading and leaves the persona in state unchanged.
     */
    private fun selectLanguage(
        language: String,
        currentState: EditProfileState,
    ) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            // Name and avatar are sent unchanged from the persona being edited.
            val persona = currentState.persona
            val result = editPersonaUseCase(
                UpdateProfileDetails.ProfileDetailsParams(
                    PersonaKey.PersonaId(personaId),
                    name = persona?.name ?: "",
                    avatarId = persona?.avatar?.id,
                    language = language,
                ),
            )
            when (result) {
                is Result.Success -> reduce { copy(showFullScreenLoading = false) }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Language update failed" }
                    reduce { copy(showFullScreenLoading = false) }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.genericError,
                    )
                }
            }
        }
    }

    /**
     * With no persona, only an error notification is shown; the loading and isRequesting flags set
     * by the caller are not touched here. Success navigates to the profile list with the back
     * stack cleared.
     */
    private fun deletePersona(persona: EditPersonaUiModel?) {
        if (persona == null) {
            showNotificationMessage(
                isSuccess = false,
                message = LabelStringIds.profileDeleteError,
            )
            return
        }

        launch {
            val result = deletePersonaUseCase(
                DeletePersonaUseCase.Params(PersonaKey.PersonaId(persona.id)),
            )
            when (result) {
                is Result.Success -> navigateToProfilesList(clearStack = true)

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Persona deletion failed" }
                    // Setting isRequesting back to false makes observeWhilePersonaNotDeleting
                    // collect the persona flow again.
                    reduce {
                        copy(
                            showFullScreenLoading = false,
                            deleteProfileUiModel = deleteProfileUiModel.copy(isRequesting = false),
                        )
                    }
                    showNotificationMessage(
                        isSuccess = false,
                        message = LabelStringIds.profileDeleteError,
                    )
                }
            }
        }
    }

    /**
     * Loading is set before the coroutine starts. The request sends the switch state and pin as
     * they were in the exit event's snapshot.
     */
    private fun updatePersonaQuadeNexCreation(currentState: EditProfileState) {
        reduce { copy(showFullScreenLoading = true) }
        launch {
            val result = editPersonaQuadeNexCreation.create(
                PersonaKey.PersonaId(personaId),
                currentState.quadeNexCreationUiModel.switchState,
                currentState.quadeNexCreationUiModel.pinState.pin,
            )
            when (result) {
                is Result.Success -> showSaveSuccess(currentState)
                is Result.Failure -> handleUpdateError(result.error, currentState)
            }
        }
    }

    /**
     * Collapses the section and clears its pin, then chooses the enabled or disabled message from
     * the snapshot's switch state. The persona name, or "", fills the nameAccountHolder
     * placeholder and is shown as plain text.
     */
    private fun showSaveSuccess(currentState: EditProfileState) {
        reduce {
            copy(
                showFullScreenLoading = false,
                quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                    expanded = false,
                    pinState = QuadeNexCreationSectionUiModel.PinRowsValidationState(),
                ),
            )
        }
        val isProtectedProfile = currentState.quadeNexCreationUiModel.switchState
        if (isProtectedProfile) {
            analytics.onEvent(ToggleEvent.ToggleOn)
            showTextNotification(
                isSuccess = true,
                message = labels.get(
                    LabelStringIds.quadeNexCreationEnabled,
                    "nameAccountHolder" to (currentState.persona?.name ?: ""),
                ),
            )
            return
        }
        analytics.onEvent(ToggleEvent.ToggleOff)
        showTextNotification(
            isSuccess = true,
            message = labels.get(
                LabelStringIds.quadeNexCreationDisabled,
                "nameAccountHolder" to (currentState.persona?.name ?: ""),
            ),
        )
    }

    /**
     * WrongPin only logs a warning and puts a pin error on the section's row, keeping it open for
     * a retry. Any other error is logged as an error, writes the snapshot's switch value back and
     * shows a generic notification.
     */
    private fun handleUpdateError(error: SecurityError, currentState: EditProfileState) {
        val isProtectedProfile = currentState.quadeNexCreationUiModel.switchState
        if (error is SecurityError.WrongPin) {
            LogTag(this@EditProfileViewModel).w(error.throwable) {
                "Failed to change persona's protectCreatePersona value to $isProtectedProfile"
            }
            reduce {
                copy(
                    showFullScreenLoading = false,
                    quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                        pinState = quadeNexCreationUiModel.pinState.copy(
                            errorMessage = labels.getString(LabelStringIds.genericPinError),
                        ),
                    ),
                )
            }
            return
        }
        LogTag(this@EditProfileViewModel).error(error.throwable) {
            "Failed to change persona's protectCreatePersona value to $isProtectedProfile"
        }
        reduce {
            copy(
                showFullScreenLoading = false,
                quadeNexCreationUiModel = quadeNexCreationUiModel.copy(
                    switchState = isProtectedProfile,
                ),
            )
        }
        showNotificationMessage(
            isSuccess = false,
            message = LabelStringIds.genericError,
        )
    }

    /**
     * The new pin comes from the ConfirmCreatePinClick snapshot, and the one-time code (or "")
     * from the password prompt. Success clears the code, removes the rows, turns the switch on and
     * shows the change and reset buttons. Detailed security errors go under the new-pin row; other
     * errors show a generic notification.
     */
    private fun createPersonaPin(currentState: EditProfileState) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPersonaPinUseCase(
                EditPin.EditPinParams(
                    PersonaKey.PersonaId(personaId),
                    EditPin.PinEditAction.CreateResetPin(
                        currentState.pinUiModel.pinComponentState.newPinState?.pin ?: "",
                        getOneTimeCodeUseCase.getOneTimeCode() ?: "",
                    ),
                ),
            )
            when (result) {
                is Result.Success -> {
                    consumeOneTimeCodeUseCase.clearOneTimeCode()
                    showNotificationMessage(
                        isSuccess = true,
                        message = LabelStringIds.pinCreated,
                    )
                    analytics.onEvent(ProfilePinEvent.CreatePin(ProfilePinNew.ProfilePinNewSave))
                    reduce {
                        copy(
                            showFullScreenLoading = false,
                            pinUiModel = pinUiModel.copy(
                                expanded = false,
                                switchState = true,
                                pinComponentState = PinState(null, null, null),
                                pinButtonsState = PinButtonsState(
                                    PinButtonsState.ButtonState(
                                        false,
                                        labels.getString(LabelStringIds.changePin),
                                        true,
                                        ProfileEditEvent.PinEvent.ChangePinClick,
                                    ),
                                    PinButtonsState.ButtonState(
                                        false,
                                        labels.getString(LabelStringIds.resetPin),
                                        true,
                                        ProfileEditEvent.PinEvent.ResetClick,
                                    ),
                                ),
                            ),
                        )
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    if (error is SecurityError.SecurityErrorDetailed) {
                        LogTag(this@EditProfileViewModel).w(error.throwable) { "Failed to create persona's pin" }
                        analytics.onEvent(
                            ProfilePinEvent.ErrorHandler(ProfileEditError.ProfilePinNewSecurityError(error.businessErrorCode, error.developerMessage)),
                        )
                        // Picks the label key for this business error code, falling back to the
                        // base pin error key.
                        val errorLabelKey = getPinErrorLabelKey(error.businessErrorCode)
                        reduce { showNewPinError(this, errorLabelKey) }
                    } else {
                        LogTag(this@EditProfileViewModel).error(error.throwable) { "Failed to create persona's pin" }
                        reduce { copy(showFullScreenLoading = false) }
                        showNotificationMessage(
                            isSuccess = false,
                            message = LabelStringIds.genericError,
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends the same CreateResetPin action as createPersonaPin, with the new pin and the one-time
     * code. It differs on success: notifications go straight to the controller without
     * dismissOnTouch, the analytics event reports a reset, and switchState is left unchanged.
     */
    private fun resetPersonaPin(currentState: EditProfileState) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPersonaPinUseCase(
                EditPin.EditPinParams(
                    PersonaKey.PersonaId(personaId),
                    EditPin.PinEditAction.CreateResetPin(
                        currentState.pinUiModel.pinComponentState.newPinState?.pin ?: "",
                        getOneTimeCodeUseCase.getOneTimeCode() ?: "",
                    ),
                ),
            )
            when (result) {
                is Result.Success -> {
                    consumeOneTimeCodeUseCase.clearOneTimeCode()
                    inAppNotificationEvents.showNotification(
                        InAppNotification(
                            icon = InAppNotification.Icon.Success,
                            message = InAppNotification.Label.StringResource(LabelStringIds.pinUpdated),
                        ),
                    )
                    analytics.onEvent(ProfilePinEvent.ResetPin(ProfilePinReset.ProfilePinResetSave))
                    reduce {
                        copy(
                            showFullScreenLoading = false,
                            pinUiModel = pinUiModel.copy(
                                expanded = false,
                                pinComponentState = PinState(null, null, null),
                                pinButtonsState = PinButtonsState(
                                    PinButtonsState.ButtonState(
                                        false,
                                        labels.getString(LabelStringIds.changePin),
                                        true,
                                        ProfileEditEvent.PinEvent.ChangePinClick,
                                    ),
                                    PinButtonsState.ButtonState(
                                        false,
                                        labels.getString(LabelStringIds.resetPin),
                                        true,
                                        ProfileEditEvent.PinEvent.ResetClick,
                                    ),
                                ),
                            ),
                        )
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    if (error is SecurityError.SecurityErrorDetailed) {
                        LogTag(this@EditProfileViewModel).w(error.throwable) { "Failed to reset persona's pin" }
                        analytics.onEvent(
                            ProfilePinEvent.ErrorHandler(ProfileEditError.ProfilePinNewSecurityError(error.businessErrorCode, error.developerMessage)),
                        )
                        val errorLabelKey = getPinErrorLabelKey(error.businessErrorCode)
                        reduce { showNewPinError(this, errorLabelKey) }
                    } else {
                        LogTag(this@EditProfileViewModel).error(error.throwable) { "Failed to reset persona's pin" }
                        reduce { copy(showFullScreenLoading = false) }
                        inAppNotificationEvents.showNotification(
                            InAppNotification(
                                icon = InAppNotification.Icon.Error,
                                message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends the current and new pins from the click snapshot and no one-time code, then clears the
     * stored code on success. WrongPin and detailed security errors go under the current-pin row,
     * unlike create and reset where detailed errors go under the new-pin row. UnableToEditControls
     * shows a generic notification.
     */
    private fun changePersonaPin(currentState: EditProfileState) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPersonaPinUseCase(
                EditPin.EditPinParams(
                    PersonaKey.PersonaId(personaId),
                    EditPin.PinEditAction.ChangePin(
                        currentState.pinUiModel.pinComponentState.currentPinState?.pin ?: "",
                        currentState.pinUiModel.pinComponentState.newPinState?.pin ?: "",
                    ),
                ),
            )
            when (result) {
                is Result.Success -> {
                    consumeOneTimeCodeUseCase.clearOneTimeCode()
                    showNotificationMessage(
                        isSuccess = true,
                        message = LabelStringIds.pinUpdated,
                    )
                    analytics.onEvent(ProfilePinEvent.ChangePin(ProfilePinChange.ProfilePinChangeSave))
                    reduce {
                        copy(
                            showFullScreenLoading = false,
                            pinUiModel = pinUiModel.copy(
                                expanded = false,
                                pinComponentState = PinState(null, null, null),
                                pinButtonsState = pinButtonsState(true),
                            ),
                        )
                    }
                }

                is Result.Failure -> when (val error = result.error) {
                    is SecurityError.WrongPin -> {
                        // The error text goes under the current-pin row, and showCurrentPinError
                        // also clears the loading flag.
                        LogTag(this@EditProfileViewModel).error(error.throwable) { "Failed to change persona's pin" }
                        reduce {
                            showCurrentPinError(this, labels.getString(LabelStringIds.genericPinError))
                        }
                    }

                    is SecurityError.UnableToEditControls -> {
                        LogTag(this@EditProfileViewModel).error(error.throwable) { "Failed to change persona's pin" }
                        reduce { copy(showFullScreenLoading = false) }
                        showNotificationMessage(
                            isSuccess = false,
                            message = LabelStringIds.genericError,
                        )
                    }

                    is SecurityError.SecurityErrorDetailed -> {
                        LogTag(this@EditProfileViewModel).w(error.throwable) { "Failed to change persona's pin" }
                        analytics.onEvent(
                            ProfilePinEvent.ErrorHandler(ProfileEditError.ProfilePinChangeSecurityError(error.businessErrorCode, error.developerMessage)),
                        )
                        val errorLabelKey = getPinErrorLabelKey(error.businessErrorCode)
                        reduce {
                            showCurrentPinError(this, labels.get(errorLabelKey))
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs only the current pin. Success turns the switch off and removes the rows and buttons.
     * Every failure is logged as an error; WrongPin shows under the current-pin row, and other
     * errors show a generic notification.
     */
    private fun deletePersonaPin(currentState: EditProfileState) {
        launch {
            reduce { copy(showFullScreenLoading = true) }
            val result = editPersonaPinUseCase(
                EditPin.EditPinParams(
                    PersonaKey.PersonaId(personaId),
                    EditPin.PinEditAction.DeletePin(
                        currentState.pinUiModel.pinComponentState.currentPinState?.pin ?: "",
                    ),
                ),
            )
            when (result) {
                is Result.Success -> {
                    analytics.onEvent(ProfilePinEvent.RemovePin(ProfilePinOff.ProfilePinOff))
                    showNotificationMessage(
                        isSuccess = true,
                        message = LabelStringIds.pinRemoved,
                    )
                    reduce {
                        copy(
                            showFullScreenLoading = false,
                            pinUiModel = pinUiModel.copy(
                                expanded = false,
                                switchState = false,
                                pinComponentState = PinState(null, null, null),
                                pinButtonsState = null,
                            ),
                        )
                    }
                }

                is Result.Failure -> {
                    val error = result.error
                    LogTag(this@EditProfileViewModel).error(error.throwable) { "Failed to delete persona's pin" }
                    if (error is SecurityError.WrongPin) {
                        reduce {
                            showCurrentPinError(this, labels.getString(LabelStringIds.genericPinError))
                        }
                    } else {
                        reduce { copy(showFullScreenLoading = false) }
                        showNotificationMessage(
                            isSuccess = false,
                            message = LabelStringIds.genericError,
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets the message on the current-pin row only if that row exists, and always clears loading.
     * It takes a resolved message, unlike showNewPinError, which takes a label key.
     */
    private fun showCurrentPinError(state: EditProfileState, errorMessage: String): EditProfileState {
        return state.copy(
            showFullScreenLoading = false,
            pinUiModel = state.pinUiModel.copy(
                pinComponentState = state.pinUiModel.pinComponentState.copy(
                    currentPinState = state.pinUiModel.pinComponentState.currentPinState?.copy(
                        errorMessage = errorMessage,
                    ),
                ),
            ),
        )
    }

    /**
     * Resolves the label key through labels.get and sets it on the new-pin row only if that row
     * exists; also clears loading.
     */
    private fun showNewPinError(state: EditProfileState, errorLabelKey: String): EditProfileState {
        return state.copy(
            showFullScreenLoading = false,
            pinUiModel = state.pinUiModel.copy(
                pinComponentState = state.pinUiModel.pinComponentState.copy(
                    newPinState = state.pinUiModel.pinComponentState.newPinState?.copy(
                        errorMessage = labels.get(errorLabelKey),
                    ),
                ),
            ),
        )
    }

    // Uses the business specific label when one exists, else the generic pin error label
    private fun getPinErrorLabelKey(businessErrorCode: String?): String {
        // Example: base key "B" and code "E1" → "B.E1" if that key exists, else "B". A null code
        // becomes the text "null" in the template, giving "B.null", which is returned only if that
        // key exists.
        val baseLabelKey = labels.resIdToString(LabelStringIds.pinErrorBase)
        val businessLabelKey = "$baseLabelKey.$businessErrorCode"
        if (labels.hasKey(businessLabelKey)) {
            return businessLabelKey
        }
        return baseLabelKey
    }

    /**
     * Each demographic save passes only its own field, leaving the others null. The success
     * notification appears only when successStringRes is not null; every caller here passes one.
     * Both outcomes clear the loading flag that the callers set.
     */
    private fun editDataCapture(
        year: String? = null,
        gender: String? = null,
        zipCode: String? = null,
        successStringRes: Int? = null,
    ): Job {
        return launch {
            val result = editDataCaptureUseCase(
                UpdateDemographics.DemographicsParams(
                    PersonaKey.PersonaId(personaId),
                    year,
                    gender,
                    zipCode,
                ),
            )
            when (result) {
                is Result.Success -> {
                    if (successStringRes != null) {
                        showNotificationMessage(isSuccess = true, message = successStringRes)
                    }
                    reduce { copy(showFullScreenLoading = false) }
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Data capture update failed" }
                    analytics.onEvent(ProfileAnalyticsEvent.GeneralError)
                    showNotificationMessage(isSuccess = false, message = LabelStringIds.genericError)
                    reduce { copy(showFullScreenLoading = false) }
                }
            }
        }
    }

    /**
     * The section id is sent as its decimal text, such as 7 → "7", the form unlockSection parses
     * with toIntOrNull from initialSectionId.
     */
    private fun showSectionPrompt(personaId: String, labelTitle: String, labelSubtitle: String, sectionId: Int) {
        navigate(
            ProfileEditViewModel.NavigateToPasswordVerification(
                personaId,
                labelTitle,
                labelSubtitle,
                sectionId.toString(),
            ),
        )
    }

    /**
     * Wraps a label resource id so it is resolved when the notification is displayed.
     */
    private fun showNotificationMessage(isSuccess: Boolean, message: Int) {
        showInAppNotification(isSuccess, InAppNotification.Label.StringResource(message))
    }

    /**
     * Wraps text already resolved, such as a label with placeholders filled in.
     */
    private fun showTextNotification(isSuccess: Boolean, message: String) {
        showInAppNotification(isSuccess, InAppNotification.Label.Text(message))
    }

    /**
     * Every notification built here can be dismissed by touch and gets a success or error icon
     * from isSuccess.
     */
    private fun showInAppNotification(isSuccess: Boolean, message: InAppNotification.Label) {
        val notification = InAppNotification(
            icon = if (isSuccess) InAppNotification.Icon.Success else InAppNotification.Icon.Error,
            message = message,
            dismissOnTouch = true,
        )
        inAppNotificationEvents.showNotification(notification)
    }

    /**
     * Each persona emission is mapped with the configured avatar settings, stored in state, and
     * then rebuilds the sections and re-runs every option fetch, so flag and persona changes reach
     * the whole screen. collect() with no action keeps the flow running so onEach fires for each
     * emission.
     */
    private fun observePersona() {
        launch {
            getEditingPersonaUseCase(
                GetEditingPersonaUseCase.Params(PersonaKey.PersonaId(personaId)),
            )
                .map { it.toEditPersonaUiModel(config.get().profiles().avatarSettings) }
                .observeWhilePersonaNotDeleting()
                .onEach { persona ->
                    reduce { copy(persona = persona) }
                    // Runs after the persona is stored, though it takes its input from the emitted
                    // value, not from state.
                    updateSections(persona)
                    fetchLanguagesAvailable(persona)
                    fetchTalviTia(persona)
                    fetchJalroLioValidYears()
                    fetchGenders()
                }
                .collect()
        }
    }

    // Stops forwarding values while the persona is being deleted
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <Persona> Flow<Persona>.observeWhilePersonaNotDeleting(): Flow<Persona> {
        // Example: isRequesting false → the persona flow is collected; it turns true →
        // flatMapLatest cancels that collection and emits nothing; it turns false again → the
        // persona flow is collected afresh. distinctUntilChanged keeps unrelated state changes
        // from restarting the collection.
        return states
            .map { it.deleteProfileUiModel.isRequesting }
            .distinctUntilChanged()
            .flatMapLatest { isDeleting ->
                if (isDeleting) emptyFlow() else this@observeWhilePersonaNotDeleting
            }
    }

    /**
     * Builds three groups. Example: language flag on, binge-autoplay flag off, data-capture flag
     * on and an account holder → general: Avatar, Name, Language, TalviTia, ProfilePin,
     * AutoplayNextVideo, QuadeNexCreation; autoplay: empty; data capture: Age, Gender, Zipcode.
     * With the binge flag on, AutoplayNextVideo moves into the autoplay group after
     * AutoplayHeader.
     */
    private fun updateSections(personaUiModel: EditPersonaUiModel) {
        val languageSection = if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage)) {
            EditProfileSection.LanguageSelection
        } else {
            null
        }
        val bingeAutoplayFlag = FeatureFlag.ProfileSettingsBingeAutoplay
        val autoplaySection = if (!featureFlags.isEnabled(bingeAutoplayFlag)) EditProfileSection.AutoplayNextVideo else null
        val quadeNexCreationSection = if (personaUiModel.isAccountHolder) {
            EditProfileSection.QuadeNexCreation
        } else {
            null
        }
        val generalSections = listOfNotNull(
            EditProfileSection.Avatar,
            EditProfileSection.Name,
            languageSection,
            EditProfileSection.TalviTia,
            EditProfileSection.ProfilePin,
            autoplaySection,
            quadeNexCreationSection,
        )
        val autoplaySections = if (featureFlags.isEnabled(bingeAutoplayFlag)) {
            // The previews row appears only when the persona has an autoplayPreviews value; null
            // hides it.
            val autoplayPreviewsSection = if (personaUiModel.autoplay?.autoplayPreviews != null) EditProfileSection.AutoplayPreviews else null
            listOfNotNull(
                EditProfileSection.AutoplayHeader,
                EditProfileSection.AutoplayNextVideo,
                autoplayPreviewsSection,
            )
        } else {
            emptyList()
        }
        val dataCaptureSections = if (featureFlags.isEnabled(FeatureFlag.DataCapture) && personaUiModel.isAccountHolder) {
            listOf(EditProfileSection.Age, EditProfileSection.Gender, EditProfileSection.Zipcode)
        } else {
            emptyList()
        }
        reduce {
            copy(sections = SectionsUiModel(generalSections, autoplaySections, dataCaptureSections))
        }
    }

    /**
     * Does nothing when the language flag is off. The shown language is the one whose code matches
     * the persona's display language, else the default entry, else "". A failed fetch is only
     * logged and the earlier language list is kept.
     */
    private fun fetchLanguagesAvailable(personaModel: EditPersonaUiModel) {
        if (!featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage)) {
            return
        }
        launch {
            when (val result = getAllLanguagesUseCase(GetAllLanguagesUseCase.Params(personaId))) {
                is Result.Success -> {
                    val languages = result.value
                    reduce {
                        val currentLanguage = languages.firstOrNull { it.code == personaModel.displayLanguage }?.name
                            ?: languages.firstOrNull { it.isDefault }?.name
                            ?: ""
                        copy(languageUiModel = languageUiModel.copy(defaultLanguage = currentLanguage, languagesAvailable = languages))
                    }
                }

                is Result.Failure -> {
                    LogTag(this@EditProfileViewModel).error(result.error) { "Failed to retrieve available languages" }
                }
            }
        }
    }

    /**
     * A null ratings result becomes an empty list. Each option is selected when its id equals
     * persona.controls.talviTia, and currentTalviTia is the first selected option or null. This
     * runs on every persona emission, so it replaces any earlier selection.
     */
    private fun fetchTalviTia(personaModel: EditPersonaUiModel) {
        launch {
            val ratings = getMaturityRatingsUseCase(GetMaturityRatingsUseCase.Params(personaId))
            val options = ratings?.map {
                it.toUiModel(it.id == personaModel.controls?.talviTia)
            } ?: emptyList()
            reduce {
                copy(
                    talviTiaUiModel = talviTiaUiModel.copy(
                        options = options,
                        currentTalviTia = options.firstOrNull { it.isSelected },
                    ),
                )
            }
        }
    }

    /**
     * The year list uses the STANDARD data-capture type and is stored as text, one entry for each
     * year.
     */
    private fun fetchJalroLioValidYears() {
        launch {
            val years = getDataCaptureYearListUseCase(
                GetDataCaptureYearListUseCase.Params(GetDataCaptureYearListUseCase.DataCaptureType.STANDARD),
            )
            reduce {
                copy(ageUiModel = ageUiModel.copy(validYears = years.map { it.toString() }))
            }
        }
    }

    /**
     * Reads the configured gender options synchronously, without a coroutine, on every persona
     * emission.
     */
    private fun fetchGenders() {
        val genders = config.get().profiles().dataCapture.genders.map { it.toGenderOption() }
        reduce {
            copy(genderUiModel = genderUiModel.copy(selectionList = genders))
        }
    }

    /**
     * Copies the config option's value and label into the gender selection model.
     */
    private fun AppConfig.GenderOption.toGenderOption(): TalbeTixUiModel.DataCaptureGenderModel {
        return TalbeTixUiModel.DataCaptureGenderModel(value, label)
    }

    /**
     * Copies id, type and each attribute positionally into the section model, adding the
     * isSelected flag computed by fetchTalviTia.
     */
    private fun TalviTia.toUiModel(isSelected: Boolean): TalviTiaSectionUiModel.TalviTiaUiModel {
        return TalviTiaSectionUiModel.TalviTiaUiModel(
            id,
            type,
            attributes.bskybCaCertificate,
            attributes.description,
            attributes.displayRating,
            attributes.order,
            attributes.refCode,
            attributes.title,
            isSelected,
        )
    }
}
