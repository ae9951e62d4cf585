/*
 * Runs the edit-profile screen for one persona. A single MutableStateFlow of EditProfileState
 * holds every section, and each UI event handler rewrites it through updateState. A derived
 * StateFlow maps that state to the section list the screen shows. At startup the view model loads
 * gender options from config, then the persona (held back until those options exist), then the
 * maturity ratings, and the language list when its flag is on. Each save marks the section and the
 * screen as requesting, calls a use case in a coroutine, then shows an in-app notification and
 * collapses or reopens the section. Navigation, links, scroll requests and unlock prompts go out
 * once each through a buffered channel.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import app.jalrolio.JalroLioModel
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import autoplaysection.AutoplayNextVideoSectionModel
import autoplaysection.AutoplayPreviewsSectionModel
import app.playback.actions.DismissAction
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureGenderModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toDataCaptureGenderModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.galratec.feature.profiles.ui.pin.PinCellState
import com.galratec.feature.profiles.ui.pin.PinInputModel
import com.galratec.feature.profiles.ui.pin.PinRow
import com.galratec.feature.profiles.ui.pin.PinRowInputChangeState
import com.galratec.feature.profiles.ui.pin.PinRowMessage
import com.galratec.feature.profiles.ui.pin.PinRowModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ErrorReason
import com.dortano.analytics.api.ProfileEditAutoplay
import com.dortano.analytics.api.ProfileEditAutoplayNextVideo
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.AccountStringUseCase
import com.dortano.feature.account.usecase.ClearUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.feature.profiles.analytics.ProfileAutoplayEvent
import com.dortano.feature.profiles.analytics.ProfilePinAnalyticsEvent
import com.dortano.feature.profiles.analytics.ToggleEvent
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.languages.usecase.GetAllLanguagesUseCase
import com.dortano.feature.profiles.talvitia.usecases.GetMaturityRatingsUseCase
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase
import com.dortano.feature.profiles.persona.usecase.GetEditingPersonaUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import configprovider.Provider
import app.signup.dataCapture.GetDataCaptureYearListUseCase
import app.ui.persona.DeleteSectionModel
import featureflags.FeatureFlag
import app.features.FeatureFlags
import app.talbetix.TalbeTixModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import language.settings.LanguageSectionModel
import logging.Logger
import logtag.LogTag
import app.talvitia.TalviTiaEvent
import app.talvitia.TalviTiaModel
import app.talvitia.TalviTiaSectionModel
import maturityratingsection.toTalviTiaModel
import profile.name.NameSectionModel
import inappnotifications.NotificationController
import result.Result
import outcome.onFailure
import outcome.onSuccess
import persona.PersonaIdentity
import pinsection.PinSectionMode
import app.pin.section.PinSectionModel
import com.dortano.feature.profiles.analytics.ProfilePinEvent
import app.errors.security.SecurityError
import profile.ops.CreatePersonaWithPin
import profile.ops.UpdateDemographics
import profile.ops.UpdateTalviTia
import profile.ops.UpdatePlaybackPreferences
import profile.ops.UpdateProfileDetails
import restrictprofilesection.QuadeNexEvent
import quadenex.QuadeNexSectionModel
import zipcode.ZipCodeSectionModel

/**
 * savedStateHandle is read only while the object is built, for the persona id and the section to
 * unlock. It is not kept as a field.
 */
class LegacyProfilesEditProfileViewModel(
    private val getEditingPersonaUseCase: GetEditingPersonaUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val editPersonaTalviTiaUseCase: UpdateTalviTia,
    private val deletePersonaUseCase: DeletePersonaUseCase,
    private val getAccountHolderUseCase: GetAccountHolderUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val editDataCaptureUseCase: UpdateDemographics,
    private val getMaturityRatingsUseCase: GetMaturityRatingsUseCase,
    private val editPlaybackSettingsUseCase: UpdatePlaybackPreferences,
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    private val getOneTimeCodeUseCase: AccountStringUseCase,
    private val getAllLanguagesUseCase: GetAllLanguagesUseCase,
    private val consumeOneTimeCodeUseCase: ClearUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val config: Provider,
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener,
    savedStateHandle: SavedStateHandle,
    private val labels: Labels,
    private val updateChromecastAccountDataUseCase: DismissAction,
    private val editPersonaQuadeNexCreation: CreatePersonaWithPin
) : ViewModel() {
    /**
     * A missing personaId becomes an empty string, and that string is still sent as the id in
     * every use case call that uses this field.
     */
    private val personaId: String = savedStateHandle["personaId"] ?: ""
    /**
     * Kept as a string and parsed to Int only inside unlockSection, where it is the fallback when
     * the caller passes null. A non-numeric value parses to null and matches no unlock branch.
     */
    private val sectionIdToUnlock: String =
        savedStateHandle.get<String>("profileSettingsSectionIdToUnlock").orEmpty()

    /**
     * The positional arguments start with no persona, not loading, not requesting, and every
     * editable section collapsed and empty. This must be declared before _sectionState, whose
     * initializer subscribes to it while the object is being built.
     */
    val _profileState = MutableStateFlow(
        EditProfileState(
            null,
            false,
            false,
            NameSectionModel.State(null, NameSectionModel.Step.Collapse),
            LanguageSectionModel.State(null, null, LanguageSectionModel.Step.Collapse, emptyList()),
            JalroLioModel.State(null, JalroLioModel.Step.Collapse),
            TalbeTixModel.State(emptyList(), null, TalbeTixModel.Step.Collapse),
            ZipCodeSectionModel.State(null, ZipCodeSectionModel.Step.Collapse),
            PinSectionModel.State(null, PinInputModel(null, null, null), false),
            QuadeNexSectionModel.State(null, false, false, false),
            DeleteSectionModel.State(DeleteSectionModel.Step.Default),
            TalviTiaSectionModel.State(null, null, TalviTiaSectionModel.Step.Collapse),
            AutoplayPreviewsSectionModel.State(false),
            AutoplayNextVideoSectionModel.State(false, false)
        )
    )

    /**
     * Eager sharing starts collecting as soon as the view model exists, so onStart calls
     * trackEvent once at that point rather than when the UI subscribes. Each state change is
     * mapped through toSectionsState with the current labels. Until the first mapping arrives, the
     * empty default is exposed.
     */
    private val _sectionState: StateFlow<EditProfileSectionsState> = _profileState
        .map { state -> state.toSectionsState(labels) }
        .onStart { trackEvent() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, EditProfileSectionsState())

    val sectionState: StateFlow<EditProfileSectionsState> = _sectionState

    /**
     * The BUFFERED capacity lets trySend from non-suspending handlers succeed while no one
     * collects, as long as the buffer is not full. receiveAsFlow gives each action to one
     * collector only, so two collectors would split the actions between them instead of both
     * seeing all of them.
     */
    private val _events = Channel<ProfileEditAction>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    /**
     * Launch order is not completion order. observePersona emits nothing until fetchGenderOptions
     * has filled the options, so starting it first loses no persona.
     */
    init {
        observePersona()
        fetchGenderOptions()
        fetchLanguagesAvailable()
    }

    private fun observePersona() {
        // Persona emissions pass through only while gender options exist. Each one is converted
        // with the current config, and its gender value is replaced by the matching option's label
        // before it reaches the state.
        getEditingPersonaUseCase(
            GetEditingPersonaUseCase.Params(
                personaId = PersonaIdentity.Id(personaId)
            )
        )
            .whenGenderOptionsLoaded()
            .map { persona ->
                persona.toPersonaModel(config.get())
                    .withGenderSelection(_profileState.value.talbeTix.options)
            }
            .onEach { personaModel ->
                updateState {
                    // Each persona rebuilds the PIN mode from its pinProtected flag and the
                    // current unlock flag, and clears any typed PIN rows. It also resets the
                    // restriction section to its saved quadeNexCreation value with no pending PIN
                    // entry. A persona without controls counts as unprotected and unrestricted.
                    copy(
                        persona = personaModel,
                        pinState = _profileState.value.pinState.copy(
                            mode = getPinSectionMode(
                                personaModel,
                                _profileState.value.pinState.isPasswordUnlocked
                            ),
                            pinInput = PinInputModel(null, null, null)
                        ),
                        quadeNexSection = QuadeNexSectionModel.State(
                            null,
                            personaModel.controls?.quadeNexCreation ?: false,
                            personaModel.controls?.quadeNexCreation ?: false,
                            false
                        )
                    )
                }
                // Runs after the state update so fetchTalviTia sees the new persona and
                // marks its saved rating as selected.
                fetchTalviTia()
            }
            .launchIn(viewModelScope)
    }

    // Lets the upstream through only once the gender options are known, so the persona's gender can be resolved.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> Flow<T>.whenGenderOptionsLoaded(): Flow<T> =
        _profileState
            .map { it.talbeTix.options.isNotEmpty() }
            .distinctUntilChanged()
            .flatMapLatest { hasGenderOptions -> if (hasGenderOptions) this else emptyFlow() }

    /**
     * With no captured gender the model is returned unchanged. Otherwise the stored value is
     * looked up among the options. Example: stored "x" and an option with value "x" and label
     * "Label X" gives "Label X". A stored value that matches no option becomes null.
     */
    private fun PersonaModel.withGenderSelection(genderSelection: List<DataCaptureGenderModel>): PersonaModel {
        val gender = dataCapture?.gender ?: return this
        val selectedGender = genderSelection.firstOrNull { it.value == gender }
        return copy(dataCapture = dataCapture?.copy(gender = selectedGender?.label))
    }

    private fun fetchTalviTia() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Returns without a change when no persona is loaded yet. observePersona calls this
            // after each persona update, so the options always follow the latest persona.
            val persona = _profileState.value.persona ?: return@launch
            // A null result from the use case becomes an empty list. A rating is marked selected
            // when its id equals the persona's saved talviTia.
            val maturityRatings = getMaturityRatingsUseCase(GetMaturityRatingsUseCase.Params(personaId))
                ?.map {
                    it.toTalviTiaModel(it.rating.id == persona.controls?.talviTia)
                }
                .orEmpty()
            // The section is read after the use case returns, so its step and requesting flags at
            // that moment are kept. Only options and selection are replaced.
            val talviTiaSection = _profileState.value.maturityRatings
            // The first marked option becomes the saved selection. Cancel and unlock restore the
            // marks from this selection later.
            val selectedTalviTia = maturityRatings.firstOrNull { it.isSelected }
            val updatedSection = talviTiaSection.copy(
                options = maturityRatings,
                selection = selectedTalviTia
            )
            updateState { copy(maturityRatings = updatedSection) }
        }
    }

    private fun fetchGenderOptions() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Every option starts unselected. Filling this list flips the gate in
            // whenGenderOptionsLoaded from false to true, and that is what lets observePersona
            // start collecting the persona.
            val dataCaptureGenders = config.get().profiles.dataCapture.genderOptions.map {
                it.toDataCaptureGenderModel(false)
            }
            updateState { copy(talbeTix = talbeTix.copy(options = dataCaptureGenders)) }
        }
    }

    private fun fetchLanguagesAvailable() {
        // With the flag off nothing is fetched, and the language section keeps its empty list and
        // null names.
        if (!featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage)) return

        viewModelScope.launch(dispatcherProvider.io()) {
            getAllLanguagesUseCase(GetAllLanguagesUseCase.Params(personaId))
                .onSuccess { languages ->
                    updateState {
                        // Example: persona language "b" with languages a (default) and b selects
                        // b's name. If no persona is loaded yet, or its code matches none, a's
                        // name is used. With no default either, the name is an empty string. The
                        // working selection and the saved current language both get this value.
                        val defaultLanguage = languages.firstOrNull { it.isDefault }?.name.orEmpty()
                        val selectedLanguage =
                            languages.firstOrNull { it.code == persona?.language }?.name ?: defaultLanguage
                        copy(
                            languageSection = languageSection.copy(
                                selectedLanguage = selectedLanguage,
                                currentLanguage = selectedLanguage,
                                languages = languages
                            )
                        )
                    }
                }
                .onFailure { error ->
                    Logger.error(LogTag(), error) { "Failed to retrieve available languages" }
                }
        }
    }

    /**
     * Age section events. Cancel discards the edited year and collapses the section. Save marks
     * the screen and the section as requesting, then editDataCapture decides whether the section
     * collapses or goes back to EditAge.
     */
    fun onJalroLioEvent(jalroLioEvent: JalroLioModel.Event) {
        when (jalroLioEvent) {
            JalroLioModel.Event.Cancel -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeCancel)
                updateState {
                    copy(jalroLio = jalroLio.copy(year = null, step = JalroLioModel.Step.Collapse))
                }
            }

            JalroLioModel.Event.StartEditing -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeEdit)
                updateState { copy(jalroLio = jalroLio.copy(step = JalroLioModel.Step.EditAge)) }
            }

            is JalroLioModel.Event.YearChanged -> updateState {
                // Only records the picked year. Save sends the year carried in its own event and
                // does not read this field.
                copy(jalroLio = jalroLio.copy(year = jalroLioEvent.year))
            }

            is JalroLioModel.Event.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(jalroLioEvent.link))

            is JalroLioModel.Event.Save -> {
                analytics.onEvent(ProfileAnalyticsEvent.AgeSave)
                updateState {
                    copy(
                        isRequesting = true,
                        jalroLio = jalroLio.copy(step = JalroLioModel.Step.Save, isRequesting = true)
                    )
                }
                editDataCapture(
                    year = jalroLioEvent.year,
                    successStringRes = LabelStringIds.accountProfilesAgeSaved
                )
            }
        }
    }

    /**
     * Gender section events, following the same pattern as age. Cancel clears the pending
     * selection, and GenderSelected stores it locally. Save sends the option carried by the event,
     * and only its value field reaches the use case.
     */
    fun onTalbeTixEvent(talbeTixEvent: TalbeTixModel.Event) {
        when (talbeTixEvent) {
            TalbeTixModel.Event.Cancel -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderCancel)
                updateState {
                    copy(
                        talbeTix = talbeTix.copy(
                            selection = null,
                            step = TalbeTixModel.Step.Collapse
                        )
                    )
                }
            }

            TalbeTixModel.Event.StartEditing -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderEdit)
                updateState { copy(talbeTix = talbeTix.copy(step = TalbeTixModel.Step.EditGender)) }
            }

            is TalbeTixModel.Event.GenderSelected -> updateState {
                copy(talbeTix = talbeTix.copy(selection = talbeTixEvent.gender))
            }

            is TalbeTixModel.Event.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(talbeTixEvent.link))

            is TalbeTixModel.Event.Save -> {
                analytics.onEvent(ProfileAnalyticsEvent.GenderSave)
                updateState {
                    copy(
                        isRequesting = true,
                        talbeTix = talbeTix.copy(step = TalbeTixModel.Step.Save, isRequesting = true)
                    )
                }
                editDataCapture(
                    genderModel = talbeTixEvent.gender,
                    successStringRes = LabelStringIds.accountProfilesGenderSaved
                )
            }
        }
    }

    /**
     * Only ConfirmChanges calls the backend. Select only changes which option is marked, and
     * StartUnlockWithPin only emits a prompt.
     */
    fun onMaturitySectionEvent(event: TalviTiaEvent) {
        when (event) {
            is TalviTiaEvent.Select -> selectTalviTia(event.talviTia)
            is TalviTiaEvent.StartUnlockWithPin -> onStartTalviTiaUnlock()
            is TalviTiaEvent.ConfirmChanges -> onConfirmTalviTiaChange()
            is TalviTiaEvent.CancelChange -> cancelTalviTiaChange()
            is TalviTiaEvent.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(event.link))
        }
    }

    fun onNameSectionEvent(event: NameSectionModel.Event) {
        when (event) {
            // Cancel and Dismiss both collapse the section and keep the typed name. Only Cancel is
            // reported to analytics.
            NameSectionModel.Event.Cancel, NameSectionModel.Event.Dismiss -> {
                if (event is NameSectionModel.Event.Cancel) {
                    analytics.onEvent(ProfileAnalyticsEvent.NameCancel)
                }
                updateState { copy(nameSection = nameSection.copy(step = NameSectionModel.Step.Collapse)) }
            }

            is NameSectionModel.Event.StartEditing -> {
                analytics.onEvent(ProfileAnalyticsEvent.NameEdit)
                updateState { copy(nameSection = nameSection.copy(step = NameSectionModel.Step.EditName)) }
            }

            is NameSectionModel.Event.NameChanged -> updateState {
                copy(nameSection = nameSection.copy(name = event.name))
            }

            is NameSectionModel.Event.Save -> {
                // No analytics event here; updatePersonaName sends NameSubmit when it starts. The
                // persona to save comes with the event, and nameSection.name is not read.
                updateState {
                    copy(
                        isRequesting = true,
                        nameSection = nameSection.copy(step = NameSectionModel.Step.Saving, isRequesting = true)
                    )
                }
                updatePersonaName(event.persona)
            }

            is NameSectionModel.Event.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(event.link))
        }
    }

    fun onLanguageSettingsEvent(languageSettingsSectionEvent: LanguageSectionModel.Event) {
        when (languageSettingsSectionEvent) {
            // Cancel sets the working selectedLanguage to null but keeps currentLanguage, the last
            // saved name.
            LanguageSectionModel.Event.Cancel -> {
                analytics.onEvent(ProfileAnalyticsEvent.LanguageCancel)
                updateState {
                    copy(
                        languageSection = languageSection.copy(
                            selectedLanguage = null,
                            step = LanguageSectionModel.Step.Collapse
                        )
                    )
                }
            }

            LanguageSectionModel.Event.StartEditing -> {
                analytics.onEvent(ProfileAnalyticsEvent.LanguageEdit)
                updateState {
                    copy(languageSection = languageSection.copy(step = LanguageSectionModel.Step.EditLanguage))
                }
            }

            is LanguageSectionModel.Event.LanguageSelected -> updateState {
                copy(languageSection = languageSection.copy(selectedLanguage = languageSettingsSectionEvent.language))
            }

            is LanguageSectionModel.Event.OpenLink -> _events.trySend(
                ProfileEditAction.OpenLink(languageSettingsSectionEvent.link)
            )

            is LanguageSectionModel.Event.Save -> {
                // The event carries a language name, and updateLanguage maps it back to a code.
                updateState {
                    copy(
                        isRequesting = true,
                        languageSection = languageSection.copy(
                            step = LanguageSectionModel.Step.Save,
                            isRequesting = true
                        )
                    )
                }
                updateLanguage(languageSettingsSectionEvent.language)
            }
        }
    }

    fun onDeleteSectionClick(deleteSectionClick: DeleteSectionModel.Event) {
        // Dismiss and DeleteClicked both store the downloads count carried by the event. They
        // differ only in the step they set: Default or ConfirmDelete.
        when (deleteSectionClick) {
            is DeleteSectionModel.Event.Dismiss -> updateState {
                copy(
                    deleteSection = deleteSection.copy(
                        step = DeleteSectionModel.Step.Default,
                        downloadsCount = deleteSectionClick.downloadsCount
                    )
                )
            }

            is DeleteSectionModel.Event.DeleteClicked -> updateState {
                copy(
                    deleteSection = deleteSection.copy(
                        step = DeleteSectionModel.Step.ConfirmDelete,
                        downloadsCount = deleteSectionClick.downloadsCount
                    )
                )
            }

            is DeleteSectionModel.Event.ConfirmDelete -> {
                // Only the failure path in deletePersona clears these requesting flags. On success
                // the screen navigates back instead.
                updateState { copy(isRequesting = true, deleteSection = deleteSection.copy(isRequesting = true)) }
                analytics.onEvent(ProfileAnalyticsEvent.DeleteConfirm)
                deletePersona(deleteSectionClick.persona)
            }
        }
    }

    fun onZipcodeSectionEvent(zipCodeSectionEvent: ZipCodeSectionModel.Event) {
        when (zipCodeSectionEvent) {
            // Cancel and Dismiss both clear the typed zip code and collapse the section. Only
            // Cancel is reported to analytics.
            ZipCodeSectionModel.Event.Cancel, ZipCodeSectionModel.Event.Dismiss -> {
                if (zipCodeSectionEvent is ZipCodeSectionModel.Event.Cancel) {
                    analytics.onEvent(ProfileAnalyticsEvent.ZipCodeCancel)
                }
                updateState {
                    copy(
                        zipCodeSection = zipCodeSection.copy(
                            zipCode = null,
                            step = ZipCodeSectionModel.Step.Collapse
                        )
                    )
                }
            }

            ZipCodeSectionModel.Event.StartEditing -> {
                analytics.onEvent(ProfileAnalyticsEvent.ZipCodeEdit)
                updateState {
                    copy(zipCodeSection = zipCodeSection.copy(step = ZipCodeSectionModel.Step.EditZipcode))
                }
            }

            is ZipCodeSectionModel.Event.ZipCodeChanged -> updateState {
                copy(zipCodeSection = zipCodeSection.copy(zipCode = zipCodeSectionEvent.zipCode))
            }

            is ZipCodeSectionModel.Event.Save -> {
                // The zip code sent is the one in the event, so the typed zipCode field only feeds
                // the UI.
                analytics.onEvent(ProfileAnalyticsEvent.ZipCodeSave)
                updateState {
                    copy(
                        isRequesting = true,
                        zipCodeSection = zipCodeSection.copy(step = ZipCodeSectionModel.Step.Save, isRequesting = true)
                    )
                }
                editDataCapture(
                    zipCode = zipCodeSectionEvent.zipCode,
                    successStringRes = LabelStringIds.accountProfilesZipCodeSaved
                )
            }

            is ZipCodeSectionModel.Event.OpenLink -> _events.trySend(
                ProfileEditAction.OpenLink(zipCodeSectionEvent.link)
            )
        }
    }

    /**
     * The new value is applied first, then saved without a one-time code. On success the value
     * stays, and analytics get the on/off event plus the subtitle language. On failure the value
     * is set to the opposite of the request: asking for true and failing leaves autoplayPreviews
     * false.
     */
    fun onChangeAutoplayPreviewsState(
        autoplayValue: Boolean, subtitleLanguage: String?,
    ) {
        viewModelScope.launch {
            setAutoplayPreviewsState(autoplayValue, isRequesting = true)
            val params = UpdatePlaybackPreferences.PlaybackPreferencesParams(
                personaId = PersonaIdentity.Id(personaId),
                autoplayPreviews = autoplayValue,
                oneTimeCode = null
            )
            editPlaybackSettingsUseCase(params)
                .onSuccess {
                    showLabelNotification(true, LabelStringIds.accountProfilesAutoplayPreviewsSaved)
                    val autoplayEvent = if (autoplayValue) {
                        ProfileEditAutoplay.ProfileEditAutoplayOn
                    } else {
                        ProfileEditAutoplay.ProfileEditAutoplayOff
                    }
                    analytics.onEvent(ProfileAutoplayEvent.PreviewsToggled(autoplayEvent, subtitleLanguage))
                    setAutoplayPreviewsState(autoplayValue, isRequesting = false)
                }
                .onFailure { error ->
                    Logger.error(LogTag(), error) { "Autoplay preview update failed" }
                    showLabelNotification(false, LabelStringIds.accountProfilesEditProfileErrorMessage)
                    analytics.onEvent(ProfileAnalyticsEvent.EditError)
                    setAutoplayPreviewsState(!autoplayValue, isRequesting = false)
                }
        }
    }

    /**
     * With AutoplayProtectedByPass off, the value is saved at once. With it on, the requested
     * value is parked in autoplayNextVideoSection.autoplayValue and a prompt with id 14 is
     * emitted; unlockSection(14) later reads the parked value and saves it. If no persona is
     * loaded, only the analytics event goes out.
     */
    fun onChangeAutoplayNextVideo(autoplayValue: Boolean) {
        if (!featureFlags.isEnabled(FeatureFlag.AutoplayProtectedByPass)) {
            updateAutoplayNextVideoSetting(autoplayValue)
            return
        }
        val autoplayEvent = if (autoplayValue) {
            ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOn
        } else {
            ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOff
        }
        analytics.onEvent(ProfileAutoplayEvent.NextVideoProtectedToggled(autoplayEvent))
        val persona = _profileState.value.persona
        if (persona != null) {
            showPersonaLabel(
                persona,
                labels.getString(LabelStringIds.accountProfilesAutoplayUnlockTitle),
                labels.getString(LabelStringIds.accountProfilesAutoplayUnlockSubtitle, "name" to persona.name),
                14
            )
            updateState {
                copy(autoplayNextVideoSection = autoplayNextVideoSection.copy(autoplayValue = autoplayValue))
            }
        }
    }

    /**
     * persona and pinSection are snapshots taken before the branch. Helpers called from the
     * branches read the flow again on their own.
     */
    fun onPinEvent(profilePinEvents: ProfilePinEvent) {
        val persona = _profileState.value.persona
        val pinSection = _profileState.value.pinState
        when (profilePinEvents) {
            is ProfilePinEvent.PinRowChanged -> onPinRowStateChanged(profilePinEvents.state)

            is ProfilePinEvent.SwitchToggled -> {
                // Toggling protection first resets the restriction section to its saved value and
                // clears every PIN row. Then onProtectionToggled picks the mode.
                onQuadeNexEvent(QuadeNexEvent.Reset)
                onPinRowStateChanged(null)
                onProtectionToggled(profilePinEvents.isPinProtected)
            }

            is ProfilePinEvent.Cancel -> {
                onPinRowStateChanged(null)
                // Leaving Create goes back to Disabled and leaving any other mode goes to Enabled.
                // The unlock flag is dropped in both cases, so a later persona update computes a
                // locked mode.
                val mode = if (pinSection.mode == PinSectionMode.Create) {
                    PinSectionMode.Disabled
                } else {
                    PinSectionMode.Enabled
                }
                resetPasswordUnlocked()
                setPinMode(mode)
            }

            is ProfilePinEvent.ChangePin -> setPinMode(PinSectionMode.Change)

            is ProfilePinEvent.Disable -> {
                onPinRowStateChanged(null)
                setPinMode(PinSectionMode.Disabled)
            }

            is ProfilePinEvent.RequestUnlock -> {
                // The prompt carries id 7, which is also one of the ids unlockSection handles. The
                // mode becomes Enabled whether or not a persona was present to build the prompt.
                if (persona != null) {
                    showPersonaLabel(
                        persona,
                        labels.getString(LabelStringIds.accountProfilesPinUnlockTitle),
                        labels.getString(LabelStringIds.accountProfilesPinUnlockSubtitle, "PROFILE" to persona.name),
                        7
                    )
                }
                setPinMode(PinSectionMode.Enabled)
            }

            is ProfilePinEvent.PinSaved -> {
                // After a PIN is saved, the rows are cleared and the unlock flag is dropped, so
                // the section shows the protected, locked state again.
                onPinRowStateChanged(null)
                resetPasswordUnlocked()
                setPinMode(PinSectionMode.Enabled)
            }

            is ProfilePinEvent.Save -> updateState {
                // Only marks the screen and the section as requesting; this handler starts no save
                // call.
                copy(isRequesting = true, pinState = pinSection.copy(isRequesting = true))
            }

            is ProfilePinEvent.Error -> updateState {
                // An error for the current or select row is written onto that row's message, and a
                // row that was never typed in stays null. An error for any other row, or no error
                // at all, only clears the PIN section's requesting flag.
                val pinRowError = profilePinEvents.error
                val updatedPinSection = when (pinRowError?.pinRow) {
                    PinRow.CURRENT_PIN_ROW -> pinSection.copy(
                        pinInput = pinSection.pinInput.copy(
                            current = pinState.pinInput.current?.copy(message = pinRowError?.message)
                        ),
                        isRequesting = false
                    )

                    PinRow.SELECT_PIN_ROW -> pinSection.copy(
                        pinInput = pinSection.pinInput.copy(
                            select = pinState.pinInput.select?.copy(message = pinRowError?.message)
                        ),
                        isRequesting = false
                    )

                    else -> _profileState.value.pinState.copy(isRequesting = false)
                }
                copy(isRequesting = false, pinState = updatedPinSection)
            }

            is ProfilePinEvent.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(profilePinEvents.link))
        }
    }

    fun onQuadeNexEvent(event: QuadeNexEvent) {
        // ConfirmOff and ConfirmOn both go to updatePersonaQuadeNexCreation, which sends the
        // requested value with whatever PIN the entry holds.
        when (event) {
            is QuadeNexEvent.OpenLink -> _events.trySend(ProfileEditAction.OpenLink(event.link))

            QuadeNexEvent.Reset -> updateState {
                // Reset makes checked and enabled both equal the persona's saved quadeNexCreation,
                // so no PIN entry is pending. With no persona, both are false.
                val isRestrictCreationChecked = persona?.controls?.quadeNexCreation ?: false
                val isRestrictCreationEnabled = persona?.controls?.quadeNexCreation ?: false
                copy(
                    quadeNexSection = QuadeNexSectionModel.State(
                        null,
                        isRestrictCreationChecked,
                        isRestrictCreationEnabled,
                        false
                    )
                )
            }

            is QuadeNexEvent.PinChanged -> updateState {
                copy(
                    quadeNexSection = _profileState.value.quadeNexSection.copy(
                        pinEntry = QuadeNexSectionModel.PinEntry(event.pin)
                    )
                )
            }

            is QuadeNexEvent.Toggle -> {
                // enabled comes from the loaded persona, and checked is the negation of the
                // section's current checkbox. Example: saved false and unchecked. A Toggle gives
                // checked true, which differs from the saved value, so an empty PinEntry opens. A
                // second Toggle gives false, equal to saved, so the entry is cleared.
                val isRestrictCreationEnabled = _profileState.value.persona?.controls?.quadeNexCreation ?: false
                val isRestrictCreationChecked = !_profileState.value.quadeNexSection.isRestrictCreationChecked
                updateState {
                    val pinEntry = QuadeNexSectionModel.PinEntry(null)
                    // A PIN is only asked for when the toggle differs from the saved value.
                    copy(
                        quadeNexSection = QuadeNexSectionModel.State(
                            if (isRestrictCreationChecked == isRestrictCreationEnabled) null else pinEntry,
                            isRestrictCreationChecked,
                            isRestrictCreationEnabled,
                            false
                        )
                    )
                }
            }

            is QuadeNexEvent.ConfirmOff -> updatePersonaQuadeNexCreation(false)
            is QuadeNexEvent.ConfirmOn -> updatePersonaQuadeNexCreation(true)
        }
    }

    private fun onProtectionToggled(checked: Boolean) {
        val persona = _profileState.value.persona
        val wasProtectionEnabled = persona?.controls?.pinProtected ?: false

        // Show PIN protection popup when user toggles it ON (to prompt PIN setup)
        // Only show if we're turning ON protection AND it wasn't already enabled
        if (checked && persona != null && !wasProtectionEnabled) {
            showPersonaLabel(
                persona,
                labels.getString(LabelStringIds.accountProfilesPinProtectionTitle),
                labels.getString(LabelStringIds.accountProfilesPinProtectionSubtitle, "PROFILE" to persona.name),
                7
            )
        }

        // Mode from the saved pinProtected flag and the switch. If the persona is not protected,
        // the mode is Disabled in both switch positions. If it is protected, switching on gives
        // Enabled and switching off gives Delete.
        val mode = if (!wasProtectionEnabled) {
            PinSectionMode.Disabled
        } else if (checked) {
            PinSectionMode.Enabled
        } else {
            PinSectionMode.Delete
        }
        updateState { copy(pinState = _profileState.value.pinState.copy(mode = mode)) }
    }

    /**
     * Without a persona nothing happens, not even analytics. Otherwise a prompt with id 6 is
     * emitted; unlockSection(6) is the branch that opens the maturity section for editing.
     */
    private fun onStartTalviTiaUnlock() {
        val persona = _profileState.value.persona ?: return
        analytics.onEvent(ProfileAnalyticsEvent.TalviTiaUnlock)
        showPersonaLabel(
            persona,
            labels.getString(LabelStringIds.accountProfilesTalviTiaUnlockTitle),
            labels.getString(LabelStringIds.accountProfilesTalviTiaUnlockSubtitle, "PROFILE" to persona.name),
            6
        )
    }

    private fun onConfirmTalviTiaChange() {
        viewModelScope.launch(dispatcherProvider.io()) {
            // A loaded persona, loaded options and one marked option are all required. If any is
            // missing, the coroutine returns before analytics or any state change. The option sent
            // is the marked one, not the saved selection.
            val editedPersonaId = _profileState.value.persona?.id ?: return@launch
            val options = _profileState.value.maturityRatings.options ?: return@launch
            val selection = options.firstOrNull { it.isSelected } ?: return@launch
            // A missing one-time code is sent as an empty string. The code is consumed only after
            // a successful save.
            val params = UpdateTalviTia.Params(
                PersonaIdentity.Id(editedPersonaId),
                selection.refCode,
                getOneTimeCodeUseCase().orEmpty()
            )
            // Analytics receive the option's name in lowercase.
            analytics.onEvent(ProfileAnalyticsEvent.TalviTiaSubmit(selection.name.lowercase()))
            val maturityRatings = _profileState.value.maturityRatings.copy(
                step = TalviTiaSectionModel.Step.Saving,
                isRequesting = true
            )
            updateState { copy(isRequesting = true, maturityRatings = maturityRatings) }
            editPersonaTalviTiaUseCase(params)
                .onSuccess {
                    consumeOneTimeCodeUseCase()
                    onTalviTiaUpdated(editedPersonaId, selection)
                }
                .onFailure { error -> showTalviTiaError(error.throwable) }
        }
    }

    /**
     * The sent option becomes the saved selection, so later cancels and unlocks restore to it. The
     * cast device is updated only when the edited persona is the active one.
     */
    private suspend fun onTalviTiaUpdated(personaId: String, talviTia: TalviTiaModel) {
        val maturityRatings = _profileState.value.maturityRatings.copy(
            selection = talviTia,
            step = TalviTiaSectionModel.Step.Collapse,
            isRequesting = false
        )
        updateState { copy(isRequesting = false, maturityRatings = maturityRatings) }
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.StringResource(LabelStringIds.accountProfilesTalviTiaSaved)
            )
        )
        analytics.onEvent(ProfileAnalyticsEvent.TalviTiaSaved)
        maybeUpdateAccountDataOnChromecast(personaId)
    }

    /**
     * Marks the options whose id matches and unmarks the rest. The saved selection is not changed,
     * and that selection is what cancel restores. With options still null, the section stays as it
     * was.
     */
    private fun selectTalviTia(talviTiaModel: TalviTiaModel) {
        val maturityRatings = _profileState.value.maturityRatings
        val options = maturityRatings.options?.map { option ->
            option.copy(isSelected = option.id == talviTiaModel.id)
        }
        val updatedSection = maturityRatings.copy(options = options)
        updateState { copy(maturityRatings = updatedSection) }
    }

    private fun cancelTalviTiaChange() {
        // Throws away local picks by marking options again from the saved selection, then
        // collapses the section.
        updateState {
            copy(
                maturityRatings = maturityRatings.copy(
                    options = maturityRatings.options?.map { option ->
                        option.copy(isSelected = option.id == maturityRatings.selection?.id)
                    },
                    step = TalviTiaSectionModel.Step.Collapse
                )
            )
        }
    }

    fun handleGoToDownloads() {
        // Uses the suspending send, so this action waits for buffer space instead of being dropped
        // when the buffer is full. The persona may be null.
        viewModelScope.launch {
            val persona = _profileState.value.persona
            _events.send(ProfileEditAction.NavigateToDownloads(persona))
        }
    }

    fun handleBackPress() {
        // Navigates back with the persona the use case reports as active, not the one being
        // edited. That value is null when the use case returns none.
        viewModelScope.launch {
            _events.trySend(
                ProfileEditAction.NavigateBack(getCurrentPersonaUseCase()?.toPersonaModel(config.get()))
            )
        }
    }

    fun onAvatarClicked(persona: PersonaModel, avatarView: ProfileAvatarView?) {
        analytics.onEvent(ProfileAnalyticsEvent.AvatarEdit)
        _events.trySend(ProfileEditAction.EditAvatar(persona, avatarView))
    }

    /**
     * Only sets isLoading. No other method in this class changes that flag.
     */
    fun setLoading(value: Boolean) {
        updateState { copy(isLoading = value) }
    }

    private fun deletePersona(persona: PersonaModel) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val result = deletePersonaUseCase(persona)
            // Navigation happens only on success; a failure shows an error and clears the
            // requesting state.
            if (result is Result.Success) {
                // Navigates back carrying the deleted persona itself.
                _events.trySend(ProfileEditAction.NavigateBack(persona))
            } else if (result is Result.Failure) {
                Logger.error(LogTag(), result.error) { "Persona delete failed" }
                showLabelNotification(false, LabelStringIds.accountProfilesEditProfileErrorMessage)
                updateState { copy(isRequesting = false, deleteSection = deleteSection.copy(isRequesting = false)) }
            }
        }
    }

    /**
     * Only clears the requesting flags; the checkbox values stay as the user left them. true leads
     * to the PinSavedOff text with ToggleOff analytics, and false leads to PinSavedOn with
     * ToggleOn. Both texts name the loaded persona, or use an empty name.
     */
    private fun setQuadeNexCreation(quadeNexCreation: Boolean) {
        updateState {
            copy(
                isRequesting = false,
                quadeNexSection = _profileState.value.quadeNexSection.copy(isRequesting = false)
            )
        }

        if (quadeNexCreation) {
            showPinRestrictedNotification()
        } else {
            showPinSetNotification()
        }
    }

    private fun showPinSetNotification() {
        analytics.onEvent(ToggleEvent.ToggleOn)
        showStringNotification(
            true,
            labels.getString(
                LabelStringIds.accountProfilesPinSavedOn,
                "nameAccountHolder" to _profileState.value.persona?.name.orEmpty()
            )
        )
    }

    private fun showPinRestrictedNotification() {
        analytics.onEvent(ToggleEvent.ToggleOff)
        showStringNotification(
            true,
            labels.getString(
                LabelStringIds.accountProfilesPinSavedOff,
                "nameAccountHolder" to _profileState.value.persona?.name.orEmpty()
            )
        )
    }

    /**
     * showLabelNotification and showStringNotification both end here. The flag only picks the
     * success or error icon.
     */
    private fun showNotification(isSuccess: Boolean, message: InAppNotification.Label) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = if (isSuccess) InAppNotification.Icon.Success else InAppNotification.Icon.Error,
                message = message
            )
        )
    }

    /**
     * Wraps a string resource id; the notification side resolves it to text.
     */
    private fun showLabelNotification(isSuccess: Boolean, @StringRes message: Int) {
        showNotification(
            isSuccess,
            InAppNotification.Label.StringResource(message)
        )
    }

    /**
     * Wraps text already resolved through labels, used where a name has to be substituted into the
     * message.
     */
    private fun showStringNotification(isSuccess: Boolean, message: String) {
        showNotification(
            isSuccess,
            InAppNotification.Label.Text(message)
        )
    }

    /**
     * Puts the maturity section back in its Edit step so the same marked option can be submitted
     * again. The saved selection is not changed.
     */
    private fun showTalviTiaError(exception: Throwable) {
        Logger.error(LogTag(), exception) { "Error setting maturity ratings" }
        val maturityRatings = _profileState.value.maturityRatings.copy(
            step = TalviTiaSectionModel.Step.Edit,
            isRequesting = false
        )
        updateState { copy(isRequesting = false, maturityRatings = maturityRatings) }
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.accountProfilesEditProfileErrorMessage)
            )
        )
    }

    private fun showPersonaLabel(
        persona: PersonaModel,
        label: String,
        description: String,
        section: Int
    ) {
        // The id is sent as its decimal string, so 7 becomes "7". unlockSection compares Int ids,
        // and its fallback parses the saved-state string with toIntOrNull.
        _events.trySend(
            ProfileEditAction.SectionLabel(
                persona, label, description, section.toString()
            )
        )
    }

    /**
     * A null change clears all three rows and the requesting flag. Any other change rebuilds the
     * changed row and merges it into the current PIN input.
     */
    private fun onPinRowStateChanged(newState: PinRowInputChangeState?) {
        if (newState == null) {
            updateState {
                copy(
                    pinState = _profileState.value.pinState.copy(
                        pinInput = PinInputModel(null, null, null),
                        isRequesting = false
                    )
                )
            }
            return
        }
        val currentPinState = _profileState.value.pinState
        val newPin = newState.pin
        val selectedPin = currentPinState.pinInput.select?.value.orEmpty()

        // Runs before the state update, so trackPinMismatch still sees the previous confirm value
        // and can tell a typed digit from a deleted one.
        if (newState.pinRow == PinRow.CONFIRM_PIN_ROW) trackPinMismatch(newPin, selectedPin)
        val pinCellStates = buildPinCells(
            pin = newPin,
            hasFocus = newState.hasFocus,
            numberOfCells = newState.numberOfCells,
            pinToCompare = selectedPin,
            pinRow = newState.pinRow
        )
        // Example with 4 cells: "123" is incomplete and keeps focus if it had it; "1234" is
        // complete and drops focus.
        val isPinComplete = newPin.length == newState.numberOfCells
        val newPinRowModel =
            PinRowModel(
                value = newPin,
                focused = newState.hasFocus && !isPinComplete,
                correct = pinCellStates.none { it == PinCellState.Error },
                complete = isPinComplete,
                pinCellStates = pinCellStates
            )

        // A change to the current row can pass focus to the select row. A change to the select row
        // recomputes the confirm row against the new PIN. A change to the confirm row replaces
        // only that row.
        val pinInput = when (newState.pinRow) {
            PinRow.CURRENT_PIN_ROW -> {
                val selectPinRow = currentPinState.pinInput.select ?: PinRowModel(
                    value = "",
                    focused = false,
                    correct = false,
                    complete = false,
                    pinCellStates = emptyList()
                )
                // Once the current PIN is complete, the focus moves on to the new PIN row.
                val updatedSelectPinRow = if (newPinRowModel.complete && !selectPinRow.complete) {
                    selectPinRow.copy(focused = true)
                } else {
                    selectPinRow
                }
                currentPinState.pinInput.copy(current = newPinRowModel, select = updatedSelectPinRow)
            }

            PinRow.SELECT_PIN_ROW -> {
                val confirmPinRow = buildPinState(
                    newState.pinRow,
                    newPin,
                    newState.numberOfCells,
                    newPinRowModel.complete
                )
                currentPinState.pinInput.copy(select = newPinRowModel, confirm = confirmPinRow)
            }

            PinRow.CONFIRM_PIN_ROW -> currentPinState.pinInput.copy(confirm = newPinRowModel)
        }

        updateState {
            copy(
                pinState = currentPinState.copy(pinInput = pinInput)
            )
        }
    }

    private fun trackEvent() {
        analytics.onEvent(ProfileAnalyticsEvent.EditProfileView)
    }

    /**
     * An empty pin and a one-digit pin both give 0. buildPinCells returns early for an empty pin,
     * so here 0 only marks the first filled cell.
     */
    private fun getLastCellIndex(currentPin: String) =
        (currentPin.length - 1).takeIf { currentPin.isNotEmpty() } ?: 0

    /**
     * Reports a mismatch only when a digit was added to the confirm row and the new last digit
     * differs from the selected PIN at the same place. Example: selected "1234", stored confirm
     * "12", new "125": '5' against '3' with length 3 > 2 sends PinError, while deleting back to
     * "12" sends nothing. A digit past the selected PIN's end compares against null and counts as
     * a mismatch.
     */
    private fun trackPinMismatch(currentPin: String, pinToCompare: String) {
        val pinLength = _profileState.value.pinState.pinInput.confirm?.value?.length ?: 0
        val lastIndex = currentPin.lastIndex
        val isLastDigitMatching = currentPin.getOrNull(lastIndex) == pinToCompare.getOrNull(lastIndex)
        if (pinToCompare.isNotEmpty() && lastIndex >= 0 && !isLastDigitMatching && currentPin.length > pinLength) {
            analytics.onEvent(
                ProfilePinAnalyticsEvent.PinError(ErrorReason.Pin.Mismatch)
            )
        }
    }

    /**
     * An empty pin returns a fixed four-cell list, with the first cell highlighted when focused.
     * Otherwise numberOfCells cells are built: typed positions are Filled, or Error on the confirm
     * row where they differ from pinToCompare. The next position is Highlighted when focused and
     * not full, and the rest are Empty. Example: 4 cells, focused confirm row, pin "13" against
     * "12": Filled, Error, Highlighted, Empty.
     */
    private fun buildPinCells(
        pin: String,
        hasFocus: Boolean,
        numberOfCells: Int,
        pinToCompare: String,
        pinRow: PinRow
    ): List<PinCellState> {
        val lastCellIndex = getLastCellIndex(pin)
        if (pin.isEmpty()) {

            val firstCellState = if (hasFocus) {
                PinCellState.Highlighted
            } else {
                PinCellState.Empty
            }
            return listOf(firstCellState, PinCellState.Empty, PinCellState.Empty, PinCellState.Empty)
        }
        return List(numberOfCells) { index ->
            when {
                index <= lastCellIndex -> {
                    when {
                        // Positions past the end of pinToCompare are never marked Error here, so
                        // on the confirm row those extra digits show as Filled.
                        pinRow == PinRow.CONFIRM_PIN_ROW && index <= (pinToCompare.length - 1) && pin[index] != pinToCompare[index] -> {
                            PinCellState.Error
                        }

                        else -> PinCellState.Filled
                    }
                }

                index == lastCellIndex + 1 && pin.length != numberOfCells && hasFocus -> {
                    PinCellState.Highlighted
                }

                else -> {
                    PinCellState.Empty
                }
            }
        }
    }

    /**
     * A wrong PIN keeps the section open. The entry's PIN row gets the IncorrectPin message
     * (nothing if there is no entry or PIN), the requesting flags clear, and no notification
     * appears. Any other error is logged, clears the flags and shows the generic error
     * notification. In both cases the checkbox keeps the value read at the start.
     */
    private fun handleEditError(error: SecurityError) {
        val isRestrictCreationChecked = _profileState.value.quadeNexSection.isRestrictCreationChecked
        if (error is SecurityError.WrongPin) {
            Logger.warn(LogTag(), error.throwable) {
                "Failed to change persona's protectCreatePersona value to $isRestrictCreationChecked"
            }

            updateState {
                val quadeNexSection = _profileState.value.quadeNexSection
                val pinEntry = _profileState.value.quadeNexSection.pinEntry?.let { entry ->
                    entry.copy(
                        pin = _profileState.value.quadeNexSection.pinEntry?.pin?.copy(
                            message = PinRowMessage.Error.IncorrectPin
                        )
                    )
                }
                copy(
                    isRequesting = false,
                    quadeNexSection = quadeNexSection.copy(
                        pinEntry = pinEntry,
                        isRestrictCreationChecked = isRestrictCreationChecked,
                        isRequesting = false
                    )
                )
            }
            return
        }
        Logger.error(LogTag(), error.throwable) {
            "Failed to change persona's protectCreatePersona value to $isRestrictCreationChecked"
        }

        updateState {
            copy(
                isRequesting = false,
                quadeNexSection = _profileState.value.quadeNexSection.copy(
                    isRestrictCreationChecked = isRestrictCreationChecked,
                    isRequesting = false
                )
            )
        }
        showLabelNotification(false, LabelStringIds.accountProfilesEditProfileErrorMessage)
    }

    /**
     * Only a select row change rebuilds the stored confirm row. Any other row returns the stored
     * confirm row, or a blank unfocused row if none exists.
     */
    private fun buildPinState(
        pinRow: PinRow,
        currentPin: String,
        numberOfCells: Int,
        isPreviousRowComplete: Boolean
    ): PinRowModel {
        val pinRowModel = _profileState.value.pinState.pinInput.confirm ?: PinRowModel(
            value = "",
            focused = false,
            correct = false,
            complete = false,
            pinCellStates = emptyList()
        )
        // The rebuilt row keeps its typed value but is compared again against the new select PIN.
        // It takes focus only when the select row is complete and the confirm row is not. Example:
        // confirm "12" with select changed to an incomplete "13" gives Filled, Error, Empty,
        // Empty.
        if (pinRow == PinRow.SELECT_PIN_ROW) {
            val pinValue = pinRowModel.value
            val pinCellStates = buildPinCells(
                pin = pinValue,
                hasFocus = isPreviousRowComplete && !pinRowModel.complete,
                numberOfCells = numberOfCells,
                pinToCompare = currentPin,
                pinRow = PinRow.CONFIRM_PIN_ROW
            )
            val isPinComplete = pinRowModel.value.length == numberOfCells
            return PinRowModel(
                value = pinValue,
                focused = isPreviousRowComplete && !pinRowModel.complete,
                correct = pinCellStates.none { it == PinCellState.Error },
                complete = isPinComplete,
                pinCellStates = pinCellStates
            )
        } else {
            return pinRowModel
        }
    }

    /**
     * Mode table: unlocked and protected gives Reset; unlocked and unprotected gives Create;
     * locked and protected gives Enabled; otherwise Disabled. A null persona counts as
     * unprotected.
     */
    private fun getPinSectionMode(personaModel: PersonaModel?, isPasswordUnlocked: Boolean): PinSectionMode {
        val isPinProtected = personaModel?.controls?.pinProtected ?: false
        if (isPasswordUnlocked && isPinProtected) {
            return PinSectionMode.Reset
        }
        if (isPasswordUnlocked && !isPinProtected) {
            return PinSectionMode.Create
        }
        if (isPinProtected) {
            return PinSectionMode.Enabled
        }
        return PinSectionMode.Disabled
    }

    /**
     * Setting any mode also ends a pending request, at both screen and section level.
     */
    private fun setPinMode(mode: PinSectionMode) {
        updateState {
            copy(
                isRequesting = false,
                pinState = _profileState.value.pinState.copy(mode = mode, isRequesting = false)
            )
        }
    }

    /**
     * Only clears the unlock flag; the caller sets the mode separately.
     */
    private fun resetPasswordUnlocked() {
        updateState {
            copy(pinState = _profileState.value.pinState.copy(isPasswordUnlocked = false))
        }
    }

    /**
     * MutableStateFlow.update applies the reducer atomically and runs it again if another update
     * lands in between, so a reducer can run more than once per call. The receiver is always the
     * latest state.
     */
    private fun updateState(reducer: EditProfileState.() -> EditProfileState) {
        _profileState.update(reducer)
    }

    /**
     * Sends one demographic field, with the fields not being edited passed as null. Both outcomes
     * change only sections whose argument is non-null: success collapses them, and failure returns
     * them to their edit step. Example: a zip code save passes only zipCode, so the age and gender
     * sections keep their steps. The screen-level isRequesting is cleared either way.
     */
    private fun editDataCapture(
        year: String? = null,
        genderModel: DataCaptureGenderModel? = null,
        zipCode: String? = null,
        @StringRes successStringRes: Int? = null
    ): Job = viewModelScope.launch(dispatcherProvider.io()) {
        val params = UpdateDemographics.DemographicsParams(
            PersonaIdentity.Id(personaId), year, genderModel?.value, zipCode
        )
        editDataCaptureUseCase(params)
            .onSuccess {
                // The three callers here each pass a message id. With null, the save still updates
                // the state but shows no notification.
                if (successStringRes != null) {
                    inAppNotificationEvents.showNotification(
                        InAppNotification(
                            icon = InAppNotification.Icon.Success,
                            message = InAppNotification.Label.StringResource(successStringRes)
                        )
                    )
                }
                updateState {
                    copy(
                        isRequesting = false,
                        jalroLio = if (year != null) {
                            jalroLio.copy(step = JalroLioModel.Step.Collapse, isRequesting = false)
                        } else {
                            jalroLio
                        },
                        talbeTix = if (genderModel != null) {
                            talbeTix.copy(step = TalbeTixModel.Step.Collapse, isRequesting = false)
                        } else {
                            talbeTix
                        },
                        zipCodeSection = if (zipCode != null) {
                            zipCodeSection.copy(step = ZipCodeSectionModel.Step.Collapse, isRequesting = false)
                        } else {
                            zipCodeSection
                        }
                    )
                }
            }
            .onFailure { error ->
                Logger.error(LogTag(), error) { "Data capture update failed" }
                // The failure message is the generic edit error for every field; which field
                // failed is visible only through the section that reopens.
                val notification = InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    message = InAppNotification.Label.StringResource(LabelStringIds.accountProfilesEditProfileErrorMessage)
                )
                analytics.onEvent(ProfileAnalyticsEvent.EditError)
                inAppNotificationEvents.showNotification(notification)
                updateState {
                    copy(
                        isRequesting = false,
                        jalroLio = if (year != null) {
                            jalroLio.copy(step = JalroLioModel.Step.EditAge, isRequesting = false)
                        } else {
                            jalroLio
                        },
                        talbeTix = if (genderModel != null) {
                            talbeTix.copy(step = TalbeTixModel.Step.EditGender, isRequesting = false)
                        } else {
                            talbeTix
                        },
                        zipCodeSection = if (zipCode != null) {
                            zipCodeSection.copy(step = ZipCodeSectionModel.Step.EditZipcode, isRequesting = false)
                        } else {
                            zipCodeSection
                        }
                    )
                }
            }
    }

    /**
     * Sends the name, avatar id and language from the given persona in one update. Success
     * replaces any notification already on screen and collapses the section. Failure reopens
     * EditName so the save can be tried again.
     */
    private fun updatePersonaName(persona: PersonaModel) {
        viewModelScope.launch(dispatcherProvider.io()) {
            analytics.onEvent(ProfileAnalyticsEvent.NameSubmit)
            val params = UpdateProfileDetails.ProfileDetailsParams(
                PersonaIdentity.Id(persona.id), persona.name, persona.avatar.id, persona.language
            )
            when (val result = editPersonaUseCase(params)) {
                is Result.Success -> {
                    val notification = InAppNotification(
                        icon = InAppNotification.Icon.Success,
                        message = InAppNotification.Label.StringResource(LabelStringIds.accountProfilesNameSaved),
                        replaceCurrent = true
                    )
                    inAppNotificationEvents.showNotification(notification)
                    updateState {
                        copy(
                            isRequesting = false,
                            nameSection = nameSection.copy(step = NameSectionModel.Step.Collapse, isRequesting = false)
                        )
                    }
                }

                is Result.Failure -> {
                    Logger.error(LogTag(), result.error) { "Persona name update failed" }
                    val notification = InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(LabelStringIds.accountProfilesEditProfileErrorMessage)
                    )
                    analytics.onEvent(ProfileAnalyticsEvent.EditError)
                    inAppNotificationEvents.showNotification(notification)
                    updateState {
                        copy(
                            isRequesting = false,
                            nameSection = nameSection.copy(step = NameSectionModel.Step.EditName, isRequesting = false)
                        )
                    }
                }
            }
        }
    }

    /**
     * The flags are raised before the coroutine starts, so the screen shows the request at once.
     */
    private fun updatePersonaQuadeNexCreation(
        quadeNexCreation: Boolean
    ) {
        updateState {
            copy(
                isRequesting = true,
                quadeNexSection = _profileState.value.quadeNexSection.copy(isRequesting = true)
            )
        }

        viewModelScope.launch {
            // The PIN comes from the entry, and is null when there is no entry or no typed PIN.
            val pin = _profileState.value.quadeNexSection.pinEntry?.pin?.value
            editPersonaQuadeNexCreation(PersonaIdentity.Id(personaId), quadeNexCreation, pin)
                .onSuccess { setQuadeNexCreation(quadeNexCreation) }
                .onFailure { error -> handleEditError(error) }
        }
    }

    /**
     * Skips the update when the edited persona is not the active one, including when there is no
     * active persona.
     */
    private suspend fun maybeUpdateAccountDataOnChromecast(editedPersonaId: String) {
        val currentPersonaId = getCurrentPersonaUseCase()?.id
        if (editedPersonaId != currentPersonaId) return
        updateChromecastAccountDataUseCase()
    }

    /**
     * Applies the change for an unlock id. The ids 7, 6 and 14 handled here are the same numbers
     * passed to showPersonaLabel in this class. An id that matches no branch changes no state but
     * can still cause a scroll.
     */
    fun unlockSection(unlockedSectionId: Int?) {
        // An explicit id takes priority. Only when it is null is the saved-state string used, so
        // every call with null applies that same saved id again.
        val sectionId = unlockedSectionId ?: sectionIdToUnlock.toIntOrNull()
        when (sectionId) {
            // For 7, the PIN section is marked unlocked, so its mode becomes Reset for a protected
            // persona or Create otherwise. Unsaved maturity picks are discarded and that section
            // is collapsed.
            7 -> updateState {
                copy(
                    pinState = pinState.copy(
                        mode = getPinSectionMode(persona, true),
                        isPasswordUnlocked = true
                    ),
                    maturityRatings = maturityRatings.copy(
                        options = maturityRatings.options?.map { option ->
                            option.copy(isSelected = option.id == maturityRatings.selection?.id)
                        },
                        step = TalviTiaSectionModel.Step.Collapse
                    )
                )
            }

            // For 6, the PIN section is locked again and the maturity section opens in its Edit
            // step, keeping its marked options.
            6 -> updateState {
                copy(
                    pinState = pinState.copy(
                        mode = getPinSectionMode(persona, false),
                        isPasswordUnlocked = false
                    ),
                    maturityRatings = maturityRatings.copy(step = TalviTiaSectionModel.Step.Edit)
                )
            }

            // For 14, the maturity section gets the same reset as for 7 and the PIN section is
            // locked again. Then the autoplay value parked by onChangeAutoplayNextVideo is saved.
            14 -> {
                updateState {
                    copy(
                        pinState = pinState.copy(
                            mode = getPinSectionMode(persona, false),
                            isPasswordUnlocked = false
                        ),
                        maturityRatings = maturityRatings.copy(
                            options = maturityRatings.options?.map { option ->
                                option.copy(isSelected = option.id == maturityRatings.selection?.id)
                            },
                            step = TalviTiaSectionModel.Step.Collapse
                        )
                    )
                }
                updateAutoplayNextVideoSetting(_profileState.value.autoplayNextVideoSection.autoplayValue)
            }
        }
        // Scrolls only when the current section list holds a section whose id equals the resolved
        // id.
        val sectionIndex = _sectionState.value.sections.indexOfFirst { it.id == sectionId }
        if (sectionIndex != -1) {
            _events.trySend(ProfileEditAction.ScrollToSection(sectionIndex))
        }
    }

    /**
     * Writes the value into the persona's playback settings when both exist, and sets both the
     * screen and section requesting flags. It is used for the early value, the confirmed value and
     * the failure value.
     */
    private fun setAutoplayPreviewsState(currentValue: Boolean, isRequesting: Boolean) {
        updateState {
            copy(
                persona = persona?.copy(
                    videoPlaybackSettings = persona.videoPlaybackSettings?.copy(autoplayPreviews = currentValue)
                ),
                isRequesting = isRequesting,
                autoplayPreviewsSection = autoplayPreviewsSection.copy(isRequesting = isRequesting)
            )
        }
    }

    /**
     * Same as setAutoplayPreviewsState, but for the next-video setting and its section.
     */
    private fun setAutoplayNextVideoState(currentValue: Boolean, isRequesting: Boolean) {
        updateState {
            copy(
                persona = persona?.copy(
                    videoPlaybackSettings = persona.videoPlaybackSettings?.copy(autoplayNextVideo = currentValue)
                ),
                isRequesting = isRequesting,
                autoplayNextVideoSection = autoplayNextVideoSection.copy(isRequesting = isRequesting)
            )
        }
    }

    /**
     * Works like the previews save, with three differences. It sends a one-time code (empty when
     * there is none) and consumes it on success. It updates the cast device when the edited
     * persona is active. On failure it sets the opposite value and shows its own error message.
     */
    private fun updateAutoplayNextVideoSetting(autoplayValue: Boolean) {
        viewModelScope.launch {
            setAutoplayNextVideoState(autoplayValue, isRequesting = true)
            val params = UpdatePlaybackPreferences.PlaybackPreferencesParams(
                personaId = PersonaIdentity.Id(personaId),
                autoplayNextVideo = autoplayValue,
                oneTimeCode = getOneTimeCodeUseCase().orEmpty()
            )
            editPlaybackSettingsUseCase(params)
                .onSuccess {
                    consumeOneTimeCodeUseCase()
                    showLabelNotification(true, LabelStringIds.accountProfilesAutoplayNextVideoSaved)
                    val autoplayEvent = if (autoplayValue) {
                        ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOn
                    } else {
                        ProfileEditAutoplayNextVideo.ProfileEditAutoplayNextVideoOff
                    }
                    analytics.onEvent(ProfileAutoplayEvent.NextVideoToggled(autoplayEvent))
                    setAutoplayNextVideoState(autoplayValue, isRequesting = false)
                    maybeUpdateAccountDataOnChromecast(personaId)
                }
                .onFailure { error ->
                    Logger.error(LogTag(), error) { "Autoplay next video update failed" }
                    showLabelNotification(false, LabelStringIds.accountProfilesAutoplayNextVideoError)
                    analytics.onEvent(ProfileAnalyticsEvent.EditError)
                    setAutoplayNextVideoState(!autoplayValue, isRequesting = false)
                }
        }
    }

    /**
     * The flag and the active persona id are read before the save, and they pick the success
     * message.
     */
    private fun updateLanguage(language: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val isAutomaticLanguageSwitchEnabled = featureFlags.isEnabled(FeatureFlag.AutomaticLanguageSwitch)
            val currentPersonaId = getCurrentPersonaUseCase()?.id
            // firstOrNull on a StateFlow returns its current value right away. Without a persona,
            // the coroutine returns before analytics.
            val persona = _profileState.firstOrNull()?.persona ?: return@launch
            val selectedLanguage = _profileState.value.languageSection.languages
                .firstOrNull { it.name == language }
            // The name is mapped back to a code by lookup. An unknown name sends an empty code,
            // and the stored current language becomes null on success.
            val languageCode = selectedLanguage?.code.orEmpty()
            analytics.onEvent(ProfileAnalyticsEvent.LanguageSettingsSubmitClick(languageCode))
            val params = UpdateProfileDetails.ProfileDetailsParams(
                PersonaIdentity.Id(persona.id), persona.name, persona.avatar.id, languageCode
            )
            editPersonaUseCase(params)
                .onSuccess {
                    // The app-language message is shown only when AutomaticLanguageSwitch is on
                    // and the edited persona is the active one.
                    showLabelNotification(
                        true,
                        if (isAutomaticLanguageSwitchEnabled && currentPersonaId == persona.id) {
                            LabelStringIds.accountProfilesLanguageSavedAppLanguage
                        } else {
                            LabelStringIds.accountProfilesLanguageSaved
                        }
                    )
                    updateState {
                        copy(
                            isRequesting = false,
                            languageSection = languageSection.copy(
                                currentLanguage = selectedLanguage?.name,
                                step = LanguageSectionModel.Step.Collapse,
                                isRequesting = false
                            )
                        )
                    }
                }
                .onFailure { error ->
                    Logger.error(LogTag(), error) { "Language update failed" }
                    showLabelNotification(false, LabelStringIds.accountProfilesEditProfileErrorMessage)
                    analytics.onEvent(ProfileAnalyticsEvent.EditError)
                    // Failure also collapses the section instead of reopening it, and
                    // currentLanguage keeps the last saved name.
                    updateState {
                        copy(
                            isRequesting = false,
                            languageSection = languageSection.copy(
                                step = LanguageSectionModel.Step.Collapse,
                                isRequesting = false
                            )
                        )
                    }
                }
        }
    }

    companion object
}
