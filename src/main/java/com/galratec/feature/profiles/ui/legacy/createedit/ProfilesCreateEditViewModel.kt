/*
 * Runs a multi-screen profile flow that creates or edits a persona: pick an avatar, pick an age
 * type (new profiles only), enter a name, then optionally enter birth year, gender and zip code.
 * Each screen reads a state built by combining shared MutableStateFlows (persona, persona type,
 * avatar and the raw inputs), so a change made on one screen shows up on every screen derived from
 * it. One-shot navigation is sent through a buffered Channel per screen, and the loading spinner
 * has its own channel. Submits go through the create, profile-details and demographics use cases;
 * the result handlers choose the next screen and show in-app notifications. The isSaving flag
 * blocks a second name submit until the first one finishes or fails.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import avatars.Avatar
import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorAction
import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorState
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorAction
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorState
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthNavigation
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthState
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderCaptureAction
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderState
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigation
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipState
import com.galratec.feature.profiles.ui.legacy.createedit.name.CreateEditNavigation
import com.galratec.feature.profiles.ui.legacy.createedit.name.NameState
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureBirthYearModel
import com.galratec.feature.profiles.ui.legacy.model.DataCaptureGenderModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toAvatarModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toDtoAgeGroup
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.avatars.usecase.GetAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase
import com.dortano.feature.profiles.persona.usecase.CreatePersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase
import com.dortano.ui.core.extensions.PlayerMetadata2
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.ResourceNameResolver
import app.provider.Provider2
import app.signup.dataCapture.GetDataCaptureYearListUseCase
import app.analytics.event.ProfileEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import livedata.toLiveData
import logging.Log
import inappnotifications.NotificationController
import profile.ops.UpdateDemographics
import profile.ops.UpdateProfileDetails
import app.error.PersonaError
import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import common.result.Result
import appconfig.AppConfig
import java.time.Clock
import java.time.LocalDate

internal class ProfilesCreateEditViewModel(
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    accessibilityManager: AndroidAccessibilityManager,
    private val featureFlags: FeatureFlags,
    private val getAllAvatarsUseCase: GetAllAvatarsUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val getAllowProfileCreationUseCase: AllowProfileCreationUseCase,
    private val createPersonaUseCase: CreatePersonaUseCase,
    private val editDataCaptureUseCase: UpdateDemographics,
    private val isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase: PersonaEligibilityUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val clock: Clock,
    private val config: Provider2<AppConfig>,
    private val analytics: AnalyticsListener,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val dispatcherProvider: DispatcherProvider,
    private val navArgs: ProfileFormState,
    getCachedPersona: GetCachedPersona,
) : ViewModel() {

    /**
     * Position values kept for the avatar carousel. They are plain fields, not flows, so changing
     * them does not re-emit any state. The avatar state reads scrollPosition only when its combine
     * next emits.
     */
    private var selectedPosition: Int? = null
    private var scrollPosition: Int? = null
    /**
     * Set from outside or by a window width change between compact and non-compact, and cleared
     * when an avatar is picked. The screen reads it through isPendingAvatarNavigation.
     */
    private var pendingAvatarNavigation = false
    private var windowWidthSizeClass: PlayerMetadata2? = null
    /**
     * Guards the name submit against double taps. Every path that ends a save attempt must reset
     * it, or onNameNextClick will ignore all later taps.
     */
    private var isSaving: Boolean = false

    /**
     * Null while creating a new profile. It is non-null once init loads the cached persona being
     * edited, and many branches use that to tell create mode from edit mode.
     */
    private val personaState = MutableStateFlow<PersonaModel?>(null)
    private val personaTypeState = MutableStateFlow<PersonaModel.PersonaType?>(null)
    private val avatarState = MutableStateFlow<AvatarModel?>(null)
    /**
     * Raw name text. It is empty until setName is called or init pre-fills it.
     */
    private val nameInput = MutableStateFlow("")

    /**
     * Loads the persona being edited from the cache and seeds the shared flows with it. Every
     * screen state combining these flows then re-emits with the persona's avatar, type and name.
     */
    init {
        viewModelScope.launch {
            // navArgs.name is used as the persona id. When it is null the flow stays in create
            // mode and every seeded flow keeps its default.
            val personaId = navArgs.name ?: return@launch
            getCachedPersona.getCachedPersona(personaId)
                ?.let { it.toPersonaModel(config.get()) }
                ?.let { personaModel ->
                    personaState.value = personaModel
                    avatarState.value = personaModel.avatar
                    personaTypeState.value = personaModel.type
                    // The name is pre-filled only when isSubmitEnabled is false. Otherwise the
                    // input stays empty so the user must type a name.
                    if (!navArgs.isSubmitEnabled) {
                        nameInput.value = personaModel.name
                    }
                }
        }
    }

    /**
     * Passed through unchanged as the account-holder argument of every create request.
     */
    private val accountHolderPin = navArgs.description

    /**
     * Re-emits whenever the persona, the avatar list result, the chosen avatar or the
     * screen-reader setting changes. All four sources must emit once before the first state
     * appears.
     */
    private val avatarSelectorState: LiveData<AvatarSelectorState> =
        combine(
            personaState,
            avatarsResult(),
            avatarState,
            accessibilityManager.observeScreenReaderEnabled(),
        ) { unselectedPersona, avatarsResult, selectedAvatar, isScreenReaderEnabled ->

            val avatarResult = when (avatarsResult) {
                is Result.Success -> {
                    // Only avatars whose model reports hasFranchiseImage are offered. If a
                    // successful response contains none of them, the user gets the generic error
                    // and an empty carousel, but avatarsFailed stays false because the result
                    // itself was a Success.
                    val verifiedAvatars = avatarsResult.value.map { it.toAvatarModel() }
                        .filter { it.hasFranchiseImage }
                    if (verifiedAvatars.isEmpty()) {
                        Log.info(
                            ErrorReport(),
                            Throwable("Failed to retrieve avatars"),
                        ) { "Missing avatarBottomClipped and franchiseLogo from all Avatars links." }
                        showDefaultErrorNotification()
                        emptyList()
                    } else {
                        verifiedAvatars
                    }
                }

                is Result.Failure -> {
                    Log.info(
                        ErrorReport(),
                        avatarsResult.error,
                    ) { "Failed to retrieve avatars" }
                    showDefaultErrorNotification()
                    emptyList()
                }
            }
            // Index of the chosen avatar in the filtered list. It falls back to 0 when nothing is
            // chosen or the chosen id is missing: with no avatar selected, indexOfFirst returns -1
            // and the state reports position 0.
            val selectedIndex = avatarResult.indexOfFirst { selectedAvatar?.id == it.id }.let {
                if (it == -1) 0 else it
            }

            // A stored scroll position wins over the selected index. The carousel therefore keeps
            // its place across re-emissions once setScrollPosition or setPosition has stored a
            // value.
            val scrollPosition = scrollPosition ?: selectedIndex

            AvatarSelectorState(
                avatars = avatarResult,
                selectedAvatar = selectedAvatar,
                selectedAvatarPosition = selectedIndex,
                currentAvatarPosition = scrollPosition,
                callToActionType = getAvatarSelectorStateFor(unselectedPersona),
                isScreenReaderEnabled = isScreenReaderEnabled,
                avatarsFailed = avatarsResult is Result.Failure,
            )
        }.asLiveData()

    private val avatarSelectorActions = Channel<AvatarSelectorAction>(Channel.BUFFERED)

    /**
     * Stays silent until an avatar is chosen, because null avatars are filtered out. Both
     * personaTypeState and the avatar must have emitted before the first state.
     */
    private val ageSelectorState: LiveData<AgeSelectorState> =
        combine(
            avatarState.filterNotNull(),
            personaTypeState,
        ) { avatar, personaType ->
            AgeSelectorState(avatar, personaType)
        }.asLiveData()

    private val ageSelectorActions: Channel<AgeSelectorAction> = Channel(Channel.BUFFERED)

    /**
     * Needs an avatar before the first emission. It recomputes the button type on every change of
     * persona, avatar, type or name.
     */
    private val nameState: LiveData<NameState> = combine(
        personaState,
        avatarState.filterNotNull(),
        personaTypeState,
        nameInput,
    ) { currentPersona, avatar, personaType, name ->
        val isDataCaptureRequired = isEditPersonaRequired(currentPersona) || isUserOnboardingEnabled()
        NameState(
            avatar = avatar,
            personaType = personaType,
            name = name,
            callToActionType = if (isDataCaptureRequired) {
                NameState.CallToActionType.Next
            } else {
                NameState.CallToActionType.Done
            },
        )
    }.asLiveData()

    /**
     * Used both by the name screen's own navigation and by the create and edit result handlers,
     * which run after asynchronous calls finish.
     */
    private val nameActions: Channel<CreateEditNavigation> = Channel(Channel.BUFFERED)

    /**
     * Carries spinner on and off events. Being buffered, a value sent before the screen collects
     * is kept until it is received.
     */
    private val loadingEvents = Channel<Boolean>(Channel.BUFFERED)

    /**
     * Raw birth-year text. The save path counts it only once it is complete, that is, four
     * characters long.
     */
    private val birthYearInput = MutableStateFlow<String>("")
    private val _birthState: Flow<BirthState> =
        combine(avatarState.filterNotNull(), personaTypeState, birthYearInput) { avatar, personaType, birthYear ->
            // A birth year counts as entered once it has four characters
            val isBirthYearComplete = birthYear.length == 4

            BirthState(
                avatar = avatar,
                personaType = personaType,
                birthYear = birthYear,
                isBirthYearComplete = isBirthYearComplete,
                callToActionType = when {
                    // The order matters: an incomplete year always means Skip, and only a complete
                    // year can turn into Done or Next.
                    !isBirthYearComplete -> BirthState.CallToAction.Skip
                    // Done when the birth year is the only missing data capture field, since
                    // nothing follows it.
                    isBirthDataIncomplete() -> BirthState.CallToAction.Done
                    else -> BirthState.CallToAction.Next
                },
                birthYearList = getDataCaptureYearListUseCase(
                    GetDataCaptureYearListUseCase.Params(
                        GetDataCaptureYearListUseCase.DataCaptureType.STANDARD,
                    ),
                )
                    .map { year ->
                        DataCaptureBirthYearModel(
                            value = year.toString(),
                            isSelected = birthYear == year.toString(),
                        )
                    },
            )
        }

    private val birthActions = Channel<BirthNavigation>(Channel.BUFFERED)

    private val genderInput = MutableStateFlow<DataCaptureGenderModel?>(null)
    private val _genderState: Flow<GenderState> =
        combine(avatarState.filterNotNull(), personaTypeState, genderInput) { avatar, personaType, gender ->
            GenderState(
                avatar = avatar,
                personaType = personaType,
                gender = gender,
                callToActionType = when {
                    // With no gender picked the button offers Skip. A picked gender gives Done
                    // when gender is the last missing field, otherwise Next.
                    gender == null -> GenderState.CallToActionType.Skip
                    isGenderDataIncomplete() -> GenderState.CallToActionType.Done
                    else -> GenderState.CallToActionType.Next
                },
                genderOptions = config.get().dataCapture.standard.genders.map { option ->
                    DataCaptureGenderModel(
                        value = option.value,
                        label = option.label,
                        isSelected = option.value == gender?.value,
                    )
                },
            )
        }

    private val genderActions = Channel<GenderCaptureAction>(Channel.BUFFERED)

    /**
     * Raw zip text. Any non-blank value counts as complete, with no format check here.
     */
    private val zipInput = MutableStateFlow("")
    private val zipState: Flow<ZipState> =
        combine(avatarState.filterNotNull(), personaTypeState, zipInput) { avatar, personaType, zipCode ->
            ZipState(
                avatar, personaType, zipCode, zipCode.isNotBlank(),
                // Zip is the last step: an entered zip completes it, an empty one skips it.
                if (zipCode.isNotBlank()) ZipState.CallToActionType.Done else ZipState.CallToActionType.Skip,
            )
        }
    private val zipActions = Channel<ZipNavigation>(Channel.BUFFERED)

    /**
     * Runs for the zip screen's button. It records either an entered or a skipped zip, then saves
     * name, avatar and data capture for the existing persona. On success the flow continues in
     * onZipPersonaReady.
     */
    private suspend fun handleZipAction() {
        // first() takes the current snapshot of the zip state. It suspends until an avatar is set,
        // because the combine filters out null avatars.
        val isZipComplete = zipState.first().isZipComplete
        if (isZipComplete) {
            trackZipCodeStepEvent()
        } else {
            trackEditStepEvent(ProfileEvent.DataCaptureSkipClick.DataCaptureStep.ZipCode)
        }

        // editPersona does nothing and only clears isSaving when there is no persona, no name or
        // no avatar, so this path needs the edit-mode state to be filled in.
        editPersona(isDataCapture = true, onSuccess = ::onZipPersonaReady)
    }

    /**
     * Decides, after a successful zip save, between user onboarding and the who's-watching screen.
     * The eligibility call is a suspend call, so the decision runs in a coroutine.
     */
    private fun onZipPersonaReady(persona: PersonaModel) {
        viewModelScope.launch {
            val isOnboardingEligible = isEligibleForOnboarding(persona)
            zipActions.trySend(
                if (isOnboardingEligible) {
                    ZipNavigation.NavigateToUserOnboarding(
                        persona.avatar.ambientColor,
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                    )
                } else {
                    ZipNavigation.NavigateToWhosWatching(
                        persona,
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                    )
                },
            )
            // The success toast is skipped when onboarding follows, so only the who's-watching
            // route shows it.
            if (!isOnboardingEligible) {
                showSuccessNotification()
            }
        }
    }

    /**
     * True only when a data capture record exists, the birth year is missing and both zip and
     * gender are present. A null persona or record gives false.
     */
    private fun isBirthDataIncomplete(): Boolean {
        return personaState.value?.dataCapture?.let {
            it.birthYear == null && it.zipCode != null && it.gender != null
        }
            ?: false
    }

    private fun isDataCaptureEnabled(): Boolean {
        return featureFlags.isEnabled(FeatureFlag2.DataCapture)
    }

    private fun hasPersonaValue(): Boolean {
        return personaState.value != null
    }

    /**
     * Same shape as the birth check: true only when gender is the single missing field among
     * gender, zip and birth year.
     */
    private fun isGenderDataIncomplete(): Boolean {
        return personaState.value?.dataCapture?.let {
            it.gender == null && it.zipCode != null && it.birthYear != null
        }
            ?: false
    }

    /**
     * The eligibility use case gets the persona id and the persona's own onboarding flag; a
     * missing onboarding block counts as not eligible. The use case's answer decides the route.
     */
    private suspend fun isEligibleForOnboarding(persona: PersonaModel): Boolean =
        isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase.execute(
            PersonaEligibilityUseCase.Params(
                personaId = persona.id,
                isEligible = persona.onboarding?.isEligible == true,
            ),
        )

    private fun isUserOnboardingEnabled(): Boolean {
        return featureFlags.isEnabled(FeatureFlag2.UserOnboarding)
    }

    /**
     * Used when a gender is picked directly. This path always goes to who's watching and does not
     * check onboarding eligibility, unlike onGenderSaved.
     */
    private fun onGenderPersonaReady(persona: PersonaModel) {
        genderActions.trySend(
            GenderCaptureAction.NavigateToWhosWatching(
                persona,
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
            ),
        )
    }

    /**
     * Wraps the suspend success handler so it can serve as a plain callback for editPersona.
     */
    private fun onPersonaEdited(persona: PersonaModel) {
        viewModelScope.launch {
            onPersonaCreatedOrEditedWithSuccess(persona)
        }
    }

    /**
     * The spinner is turned off before the outcome is examined, so both success and failure end
     * the loading state.
     */
    private fun onCreatePersonaResult(result: Result<Persona, PersonaError>) {
        loadingEvents.trySend(false)

        when (result) {
            is Result.Success -> viewModelScope.launch {
                // The conversion may give null. Segment tracking is then skipped, and the success
                // handler sends a who's-watching navigation with no persona.
                val persona = result.value.toPersonaModel(config.get())
                persona?.segments?.map { it.name }?.let(::trackSegmentsAssigned)
                onPersonaCreatedOrEditedWithSuccess(persona, isCreated = true)
            }

            is Result.Failure -> {
                // Reaching the profile limit is shown with its own message and sends the user back
                // to who's watching. Any other error shows the generic save error with the error's
                // throwable.
                when (result.error) {
                    is PersonaError.MaxPersonasReached -> {
                        showInAppNotification(LabelStringIds.NoMoreProfilesAllowedResId, InAppNotification.Icon.Error)
                        nameActions.trySend(
                            CreateEditNavigation.NavigateToWhosWatching(
                                null,
                                navArgs.isLoading,
                                navArgs.isEditMode,
                                navArgs.deeplinkNavigation,
                            ),
                        )
                    }

                    else -> showSaveErrorNotification(result.error.throwable)
                }

                // Cleared only on failure, so the user can tap again after an error.
                isSaving = false
            }
        }
    }

    /**
     * Shared by the create and edit paths. isCreated only controls whether the success toast may
     * appear, and the toast never appears when onboarding follows.
     */
    private suspend fun onPersonaCreatedOrEditedWithSuccess(
        persona: PersonaModel?,
        isCreated: Boolean = false,
    ) {
        // A null persona, meaning a created profile whose conversion failed, still leaves the name
        // screen by going to who's watching with no persona.
        if (persona != null) {
            val isOnboardingEligible = isEligibleForOnboarding(persona)
            if (isOnboardingEligible) {
                nameActions.trySend(
                    CreateEditNavigation.NavigateToUserOnboarding(
                        persona.avatar.ambientColor,
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                    ),
                )
            } else {
                nameActions.trySend(
                    CreateEditNavigation.NavigateToWhosWatching(
                        persona,
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                    ),
                )
            }

            if (isCreated && !isOnboardingEligible) {
                showSuccessNotification()
            }
        } else {
            nameActions.trySend(
                CreateEditNavigation.NavigateToWhosWatching(
                    null,
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                ),
            )
        }
    }

    /**
     * Builds a create request from the current name and avatar; if either is blank it only clears
     * isSaving. For data capture it needs a non-empty birth year and sends no persona type.
     * Otherwise the selected type is sent, defaulting to Adult, with no birth year.
     */
    private fun submitPersonaWithCallback(
        isDataCapture: Boolean,
        callback: (Result<Persona, PersonaError>) -> Unit,
    ) {
        val personaName = nameInput.value
        val personaAvatarUuid = avatarState.value?.id

        if (personaName.isNotBlank() && !personaAvatarUuid.isNullOrBlank()) {
            if (isDataCapture) {
                val birthYear = birthYearInput.value
                // A blank birth year ends the call without creating anything and without touching
                // isSaving.
                if (birthYear.isBlank()) return
                launchCreatePersona(personaName, null, personaAvatarUuid, birthYear, accountHolderPin, callback)
                return
            }
            val personaType = personaTypeState.value ?: PersonaModel.PersonaType.Adult
            launchCreatePersona(personaName, personaType, personaAvatarUuid, null, accountHolderPin, callback)
            return
        }
        isSaving = false
    }

    /**
     * Edits an existing persona. A non-blank name, a non-blank avatar id and a loaded persona are
     * all required; otherwise it only clears isSaving. The work runs on the main dispatcher from
     * the provider.
     */
    private fun editPersona(
        isDataCapture: Boolean,
        onSuccess: (PersonaModel) -> Unit,
    ) {
        val currentPersona = personaState.value
        val personaName = nameInput.value
        val personaAvatarUuid = avatarState.value?.id

        if (personaName.isNotBlank() && !personaAvatarUuid.isNullOrBlank() && currentPersona != null) {
            viewModelScope.launch(dispatcherProvider.main()) {
                // When data capture is still required, the name screen does not save anything yet.
                // It moves on to the first missing data capture screen, and the final data capture
                // screen later calls this again with isDataCapture true to save everything.
                if (isEditPersonaRequired(currentPersona)) {
                    when (isDataCapture) {
                        false -> {
                            nameActions.trySend(nextDataCaptureNavigation(currentPersona))
                            loadingEvents.trySend(false)
                            isSaving = false
                        }

                        // Saves the name and avatar first, then the demographics for the same
                        // persona id. onSuccess runs only if both steps succeed.
                        true -> executeEditPersona(currentPersona, personaName, personaAvatarUuid) { updatedPersona ->
                            saveDataCapture(updatedPersona.id) { onSuccess(updatedPersona) }
                        }
                    }
                } else {
                    // No data capture is pending, so saving the name and avatar is all that is
                    // needed before onSuccess.
                    executeEditPersona(currentPersona, personaName, personaAvatarUuid) { updatedPersona ->
                        onSuccess(updatedPersona)
                    }
                }
            }
        } else {
            isSaving = false
        }
    }

    /**
     * Sends the create request on the main dispatcher and passes the raw result to the callback. A
     * null type becomes a null age group in the request.
     */
    private fun launchCreatePersona(
        name: String,
        type: PersonaModel.PersonaType?,
        avatarId: String,
        birthYear: String?,
        accountHolderPin: String?,
        callback: (Result<Persona, PersonaError>) -> Unit,
    ) {
        viewModelScope.launch(dispatcherProvider.main()) {
            callback(
                createPersonaUseCase.execute(
                    CreatePersonaUseCase.Params(name, type?.toDtoAgeGroup(), avatarId, birthYear, accountHolderPin),
                ),
            )
        }
    }

    /**
     * Saves name, avatar and language for the persona through the profile-details use case. On
     * success it builds the updated model locally rather than reloading it, then calls onSuccess.
     * Any failure shows the save error and stops the spinner.
     */
    private suspend fun executeEditPersona(
        currentPersona: PersonaModel,
        personaName: String,
        personaAvatarUuid: String,
        onSuccess: suspend (PersonaModel) -> Unit,
    ) {
        when (
            val result =
                editPersonaUseCase.execute(
                    UpdateProfileDetails.ProfileDetailsParams(
                        persona = PersonaKey.PersonaId(currentPersona.id),
                        name = personaName,
                        avatarId = personaAvatarUuid,
                        language = currentPersona.displayLanguage,
                    ),
                )
        ) {
            is Result.Success -> {
                // The local copy takes the current avatar from the shared flow, which on a
                // StateFlow is its current value. It falls back to the persona's old avatar when
                // none is selected.
                val updatedPersona = currentPersona.copy(
                    name = personaName,
                    avatar = avatarState.firstOrNull() ?: currentPersona.avatar,
                )

                // onSuccess runs before isSaving is cleared, so any data capture save it starts
                // happens while the guard is still set.
                onSuccess(updatedPersona)

                currentPersona.segments.map { it.name }.let(::trackSegmentsUpdated)
                isSaving = false
            }

            is Result.Failure -> {
                showSaveErrorNotification(result.error)
                loadingEvents.trySend(false)
                isSaving = false
            }
        }
    }

    /**
     * Picks the first missing data capture screen in the fixed order birth year, gender, zip. A
     * persona with no data capture record goes to birth year.
     */
    private fun nextDataCaptureNavigation(persona: PersonaModel): CreateEditNavigation {
        val dataCapture = persona.dataCapture
        if (dataCapture?.birthYear == null) {
            return CreateEditNavigation.NavigateToBirthYear(
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
                navArgs.description,
            )
        }
        // Here dataCapture is known to be non-null, since a null record would have returned at the
        // birth-year check.
        if (dataCapture.gender == null) {
            return CreateEditNavigation.NavigateToGender(
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
                navArgs.description,
            )
        }
        // Reaching this point means birth year and gender are both present. If zip is present too,
        // nothing is missing: this is logged and thrown. Callers run this only when
        // isEditPersonaRequired reported a missing field.
        if (dataCapture.zipCode != null) {
            val exception = IllegalArgumentException("Data Capture condition not recognized")
            Log.info(ErrorReport(), exception) { "Data Capture condition not recognized" }
            throw exception
        }
        return CreateEditNavigation.NavigateToZip(
            navArgs.isLoading,
            navArgs.isEditMode,
            navArgs.deeplinkNavigation,
            navArgs.description,
        )
    }

    /**
     * Gathers whatever data capture the user entered and saves it as demographics. Fields left
     * incomplete are sent as null.
     */
    private suspend fun saveDataCapture(personaId: String, onSuccess: () -> Unit) {
        // Taking first() of the birth state gives the current snapshot. A year counts only when it
        // has exactly four characters; for example "199" is sent as null.
        val birthYear = _birthState.first().let {
            when {
                it.isBirthYearComplete -> it.birthYear
                else -> null
            }
        }

        val gender = genderInput.value

        val zip = zipState.first().let {
            when {
                it.isZipComplete -> it.zip
                else -> null
            }
        }

        // When nothing was entered on any data capture screen, the demographics call is skipped
        // and the flow continues as a success.
        if (birthYear == null && gender == null && zip == null) {
            onSuccess()
            return
        }

        when (
            val result =
                editDataCaptureUseCase.execute(
                    UpdateDemographics.DemographicsParams(
                        persona = PersonaKey.PersonaId(personaId),
                        birthYear = birthYear,
                        gender = gender?.value,
                        zipCode = zip,
                    ),
                )
        ) {
            is Result.Success -> onSuccess()

            is Result.Failure -> showSaveErrorNotification(result.error)
        }
    }

    /**
     * Chooses the avatar screen's secondary button. canDelete is checked first, so a persona that
     * can be both deleted and edited gets Dismiss. Only a persona that can be edited but not
     * deleted gets Delete with its id. A new profile (null persona) gets Back.
     */
    private fun getAvatarSelectorStateFor(persona: PersonaModel?): AvatarSelectorState.CallToActionType =
        when {
            persona?.canDelete == true -> {
                AvatarSelectorState.CallToActionType.Dismiss
            }

            persona?.canEdit == true -> {
                AvatarSelectorState.CallToActionType.Delete(persona.id)
            }

            else -> {
                AvatarSelectorState.CallToActionType.Back
            }
        }

    /**
     * Data capture applies only when the feature is on, to existing deletable personas that are
     * not the account holder and still lack at least one data capture field.
     */
    private fun isEditPersonaRequired(persona: PersonaModel?): Boolean =
        isDataCaptureEnabled() && persona != null && persona.canDelete && !persona.isAccountHolder &&
            (persona.dataCapture?.let { it.birthYear == null || it.gender == null || it.zipCode == null } ?: true)

    private fun showSuccessNotification() {
        // dismissOnTouch is true, so a tap on the notification closes it.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = InAppNotification.Label.StringResource(LabelStringIds.ProfileCreatedSuccessResId),
                dismissOnTouch = true,
            ),
        )
    }

    /**
     * Calls the avatar use case once the combine starts collecting, not at construction, and
     * shares that upstream in the ViewModel scope. It is called once, when the avatar selector
     * state is built.
     */
    private fun avatarsResult(): Flow<Result<List<Avatar>, Throwable>> =
        flow { emit(getAllAvatarsUseCase.execute()) }
            .shareIn(viewModelScope, SharingStarted.Lazily)

    private fun showDefaultErrorNotification() {
        // Shown with dismissOnTouch false, unlike the other error notifications here.
        showInAppNotification(LabelStringIds.genericError, InAppNotification.Icon.Error, false)
    }

    /**
     * Logs the error, sends an analytics event keyed by the label's resolved resource name, then
     * shows the save-error notification.
     */
    private fun showSaveErrorNotification(exception: Throwable) {
        Log.info(ErrorReport(), exception) { "Error saving profile data" }
        val errorLabel = LabelStringIds.profileSaveError
        trackErrorEvent(errorLabel)
        showInAppNotification(errorLabel, InAppNotification.Icon.Error)
    }

    /*
    Tracking
     */

    private fun trackAvatarSelectEvent() {
        // Sent once for each non-null avatar pick.
        analytics.onEvent(ProfileEvent.AvatarSelected)
    }

    private fun trackBirthYearEnteredEvent() {
        analytics.onEvent(ProfileEvent.BirthYearEntered)
    }

    /**
     * Maps each persona type to its own create event. A null type sends nothing, which happens
     * when onAgeSelectionStarted runs before any type is picked.
     */
    private fun PersonaModel.PersonaType?.trackPersonaTypeEvent() {
        when (this) {
            PersonaModel.PersonaType.Adult -> analytics.onEvent(ProfileEvent.CreateAdultProfile)

            PersonaModel.PersonaType.Teen -> analytics.onEvent(ProfileEvent.CreateTeensProfile)

            PersonaModel.PersonaType.Kid -> analytics.onEvent(ProfileEvent.CreateKidsProfile)

            null -> Unit
        }
    }

    private fun trackEditStepEvent(step: ProfileEvent.DataCaptureSkipClick.DataCaptureStep) {
        analytics.onEvent(ProfileEvent.DataCaptureSkipClick(step))
    }

    private fun trackNameEvent() {
        analytics.onEvent(ProfileEvent.FinishProfileLaterClick)
    }

    private fun trackGenderEvent() {
        analytics.onEvent(ProfileEvent.GenderEntered)
    }

    private fun trackErrorEvent(errorLabel: Int) {
        // The label id is resolved to a name before being sent, so the event carries a resource
        // key rather than an integer id.
        analytics.onEvent(ProfileEvent.GeneralError(resourceIdentifierToLabelKeyResolver.resolve(errorLabel)))
    }

    private fun trackZipInvalidEvent() {
        // Sent by handleBirthAction when the entered year gives an out-of-range age.
        analytics.onEvent(ProfileEvent.InvalidBirthYear)
    }

    private fun trackNameSubmitEvent() {
        analytics.onEvent(ProfileEvent.NameEntered)
    }

    private fun trackSegmentsAssigned(segments: List<String>) {
        analytics.onEvent(ProfileEvent.ProfileCreated(segments))
    }

    /**
     * Handles the birth-year screen's button. A skipped step or an accepted age continues to the
     * next missing data capture screen, or saves. An accepted year below minAge instead creates a
     * new persona with that birth year. A year out of range is cleared and rejected.
     */
    private suspend fun handleBirthAction() {
        val birthYear = birthYearInput.value.toIntOrNull()
        // switch is true while the year is incomplete, meaning the user chose Skip.
        val switch = !_birthState.first().isBirthYearComplete

        // isUnderAgeLimit is true when the step was skipped, when the text is not a number, or
        // when the computed age is at least minAge.
        val isUnderAgeLimit = if (switch || birthYear == null) {
            trackEditStepEvent(ProfileEvent.DataCaptureSkipClick.DataCaptureStep.BirthYear)
            true
        } else {
            val (minAge, maxAge) = with(config.get().dataCapture.standard) {
                minAge to maxAge
            }

            // The age is the clock's current year minus the entered year. A year one above the
            // current year gives -1 and is rejected. With a minAge of 13, an age of 12 continues
            // to profile creation while 13 continues to gender or zip.
            val age = LocalDate.now(clock).year - birthYear
            if (age < 0 || age > maxAge) {
                trackZipInvalidEvent()
                // Clearing the input also resets the birth state to Skip, because an empty year is
                // incomplete.
                birthYearInput.value = ""
                showInAppNotification(LabelStringIds.invalidBirthYear, InAppNotification.Icon.Error)
                return
            }

            trackBirthYearEnteredEvent()
            age >= minAge
        }

        if (isUnderAgeLimit) {
            val dataCapture = personaState.value?.dataCapture
            when {
                // A missing record or a missing gender goes to the gender screen. Otherwise the
                // smart cast lets the zip check read the record directly.
                dataCapture?.gender == null -> {
                    birthActions.trySend(
                        BirthNavigation.NavigateToGender(
                            navArgs.isLoading,
                            navArgs.isEditMode,
                            navArgs.deeplinkNavigation,
                            navArgs.description,
                        ),
                    )
                }

                dataCapture.zipCode == null -> {
                    birthActions.trySend(
                        BirthNavigation.NavigateToZipCode(
                            navArgs.isLoading,
                            navArgs.isEditMode,
                            navArgs.deeplinkNavigation,
                            navArgs.description,
                        ),
                    )
                }

                else -> editPersona(isDataCapture = true, onSuccess = ::onBirthYearPersonaReady)
            }
            // The accepted-or-skipped path ends here, so the creation branch below is reached only
            // for an age under minAge.
            return
        }

        // A new persona is created only while the account may add profiles. Otherwise the limit
        // message is shown and the user goes to who's watching with no persona.
        if (getAllowProfileCreationUseCase.execute()) {
            submitPersonaWithCallback(isDataCapture = true, callback = ::onBirthYearResult)
        } else {
            showInAppNotification(LabelStringIds.NoMoreProfilesAllowedResId, InAppNotification.Icon.Error)

            birthActions.trySend(
                BirthNavigation.NavigateToWhosWatching(
                    null,
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                ),
            )
        }
    }

    private fun trackSegmentsUpdated(segments: List<String>) {
        // Sent after a successful profile-details save. It uses the segments of the persona as
        // loaded before the edit.
        analytics.onEvent(ProfileEvent.ProfileSaved(segments))
    }

    private fun onBirthYearPersonaReady(persona: PersonaModel) {
        // Used when the birth year is the last data capture step for an existing persona. It
        // always goes to who's watching, without an onboarding check.
        birthActions.trySend(
            BirthNavigation.NavigateToWhosWatching(
                persona,
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
            ),
        )
    }

    private fun trackZipCodeStepEvent() {
        analytics.onEvent(ProfileEvent.ZipCodeEntered)
    }

    /*
    End Tracking
     */

    private fun onBirthYearResult(result: Result<Persona, PersonaError>) {
        // Handles the result of creating a persona from the birth-year screen. A null conversion
        // of a successful result sends no navigation at all.
        when (result) {
            is Result.Success -> {
                viewModelScope.launch {
                    result.value.toPersonaModel(config.get())?.let { persona ->
                        val isOnboardingEligible = isEligibleForOnboarding(persona)
                        birthActions.trySend(
                            if (isOnboardingEligible) {
                                BirthNavigation.NavigateToUserOnboarding(
                                    persona.avatar.ambientColor,
                                    navArgs.isLoading,
                                    navArgs.isEditMode,
                                    navArgs.deeplinkNavigation,
                                )
                            } else {
                                BirthNavigation.NavigateToWhosWatching(
                                    persona,
                                    navArgs.isLoading,
                                    navArgs.isEditMode,
                                    navArgs.deeplinkNavigation,
                                )
                            },
                        )
                        if (!isOnboardingEligible) {
                            showSuccessNotification()
                        }
                    }
                }
            }

            is Result.Failure -> {
                // As in onCreatePersonaResult, the profile limit gets its own message and a
                // who's-watching navigation with no persona. Other errors show the generic save
                // error.
                when (result.error) {
                    is PersonaError.MaxPersonasReached -> {
                        showInAppNotification(LabelStringIds.NoMoreProfilesAllowedResId, InAppNotification.Icon.Error)

                        birthActions.trySend(
                            BirthNavigation.NavigateToWhosWatching(
                                null,
                                navArgs.isLoading,
                                navArgs.isEditMode,
                                navArgs.deeplinkNavigation,
                            ),
                        )
                    }

                    else -> {
                        showSaveErrorNotification(result.error.throwable)
                    }
                }
            }
        }
    }

    /**
     * Handles the gender screen's button. A skip is tracked, then a missing zip leads to the zip
     * screen; a present zip means gender was the last step, so everything is saved.
     */
    private suspend fun handleGenderAction() {
        if (_genderState.first().callToActionType == GenderState.CallToActionType.Skip) {
            trackEditStepEvent(ProfileEvent.DataCaptureSkipClick.DataCaptureStep.Gender)
        }

        // A persona with no data capture record also gives null here and goes to the zip screen.
        when (personaState.value?.dataCapture?.zipCode) {
            null -> {
                genderActions.trySend(
                    GenderCaptureAction.NavigateToZip(
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                        navArgs.description,
                    ),
                )
            }

            else -> {
                editPersona(isDataCapture = true, onSuccess = ::onGenderSaved)
            }
        }
    }

    /**
     * Used after a gender save from the action button. Unlike onGenderPersonaReady, it checks
     * onboarding eligibility, and it shows the success toast only when onboarding does not follow.
     */
    private fun onGenderSaved(persona: PersonaModel) {
        viewModelScope.launch {
            val isOnboardingEligible = isEligibleForOnboarding(persona)
            genderActions.trySend(
                if (isOnboardingEligible) {
                    GenderCaptureAction.NavigateToUserOnboarding(
                        persona.avatar.ambientColor,
                    )
                } else {
                    GenderCaptureAction.NavigateToWhosWatching(
                        persona,
                        navArgs.isLoading,
                        navArgs.isEditMode,
                        navArgs.deeplinkNavigation,
                    )
                },
            )
            if (!isOnboardingEligible) {
                showSuccessNotification()
            }
        }
    }

    fun onAgeSelectionStarted() {
        // Tracks whatever type is selected at this moment, possibly none, then moves to the name
        // screen without changing the type.
        personaTypeState.value.trackPersonaTypeEvent()
        ageSelectorActions.trySend(
            AgeSelectorAction.NavigateToName(
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
                navArgs.description,
            ),
        )
    }

    /**
     * Storing the avatar re-emits every state that waits for one. A null avatar clears the
     * selection and sends no navigation.
     */
    fun onAvatarSelected(avatar: AvatarModel?) {
        pendingAvatarNavigation = false
        avatarState.value = avatar
        if (avatar != null) {
            trackAvatarSelectEvent()
            // An existing persona already has a type, so it skips straight to the name screen. A
            // new profile goes to the age selector first.
            val action = if (hasPersonaValue()) {
                AvatarSelectorAction.NavigateToName(
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                    navArgs.description,
                )
            } else {
                AvatarSelectorAction.NavigateToAgeSelector(
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                    navArgs.description,
                )
            }
            avatarSelectorActions.trySend(action)
        }
    }

    /**
     * The when expression gives the action to send. Back returns before sending, so the back case
     * produces no navigation event.
     */
    fun onAvatarSelectorActionClick() {
        when (getAvatarSelectorStateFor(personaState.value)) {
            AvatarSelectorState.CallToActionType.Dismiss -> {
                trackNameEvent()
                AvatarSelectorAction.NavigateToWhosWatching(
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                )
            }

            is AvatarSelectorState.CallToActionType.Delete -> {
                // Delete is produced only for a non-null persona, and the persona state is read
                // again here to build the action.
                AvatarSelectorAction.NavigateToDeleteProfile(
                    personaState.value!!,
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                )
            }

            AvatarSelectorState.CallToActionType.Back -> return
        }.let(avatarSelectorActions::trySend)
    }

    fun onBirthActionClick() {
        viewModelScope.launch {
            handleBirthAction()
        }
    }

    fun setBirthYear(birthYear: String) {
        birthYearInput.value = birthYear
    }

    /**
     * Choosing a year both stores it and runs the birth action immediately. A null model clears
     * the input and does not advance.
     */
    fun onBirthYearSelected(dataCaptureBirthYearModel: DataCaptureBirthYearModel?) {
        val birthYear = dataCaptureBirthYearModel?.value ?: ""
        setBirthYear(birthYear)
        if (birthYear.isNotEmpty()) {
            onBirthActionClick()
        }
    }

    fun onGenderActionClick() {
        viewModelScope.launch {
            handleGenderAction()
        }
    }

    /**
     * The picked gender is stored before the null check, so a null pick clears the selection
     * without navigating.
     */
    fun onGenderSelected(gender: DataCaptureGenderModel?) {
        genderInput.value = gender
        gender ?: return

        val persona = personaState.value
        val dataCapture = persona?.dataCapture
        trackGenderEvent()

        // A missing zip, or no data capture record at all, leads to the zip screen. Otherwise
        // gender was the last missing field and the persona is saved.
        if (dataCapture?.zipCode == null) {
            genderActions.trySend(
                GenderCaptureAction.NavigateToZip(
                    navArgs.isLoading,
                    navArgs.isEditMode,
                    navArgs.deeplinkNavigation,
                    navArgs.description,
                ),
            )
            return
        }
        editPersona(isDataCapture = true, onSuccess = ::onGenderPersonaReady)
    }

    /**
     * Ignores taps while the name is blank or a save is in flight. Every path below is expected to
     * clear isSaving when it ends.
     */
    fun onNameNextClick() {
        if (nameInput.value.isBlank() || isSaving) return

        loadingEvents.trySend(true)

        isSaving = true
        trackNameSubmitEvent()

        // A loaded persona means edit mode, so the existing persona is updated. Otherwise a new
        // persona is created with the selected type.
        val uncompletedPersona = hasPersonaValue()
        if (uncompletedPersona) {
            editPersona(isDataCapture = false, onSuccess = ::onPersonaEdited)
        } else {
            submitPersonaWithCallback(isDataCapture = false, callback = ::onCreatePersonaResult)
        }
    }

    fun setName(name: String) {
        nameInput.value = name
    }

    /**
     * Stores the type, which re-emits the age, name and data capture states, then tracks the
     * matching create event and moves on to the name screen.
     */
    fun onPersonaTypeSelected(personaType: PersonaModel.PersonaType) {
        personaTypeState.value = personaType
        personaType.trackPersonaTypeEvent()
        ageSelectorActions.trySend(
            AgeSelectorAction.NavigateToName(
                navArgs.isLoading,
                navArgs.isEditMode,
                navArgs.deeplinkNavigation,
                navArgs.description,
            ),
        )
    }

    fun onZipActionClick() {
        viewModelScope.launch {
            handleZipAction()
        }
    }

    fun setZipCode(zip: String) {
        zipInput.value = zip
    }

    /**
     * Takes effect on the avatar state's next emission, not immediately.
     */
    fun setScrollPosition(scrollState: Int?) {
        this.scrollPosition = scrollState
    }

    fun getAgeSelectorActionsFlow(): LiveData<AgeSelectorAction> {
        return ageSelectorActions.toLiveData(timeoutInMs = 0L)
    }

    fun setPendingAvatarNavigation(pendingAvatarNavigation: Boolean) {
        this.pendingAvatarNavigation = pendingAvatarNavigation
    }

    fun getAgeSelectorState(): LiveData<AgeSelectorState> {
        return ageSelectorState
    }

    fun setSelectedPosition(position: Int?) {
        this.selectedPosition = position
    }

    fun getAvatarSelectorActions(): LiveData<AvatarSelectorAction> {
        return avatarSelectorActions.toLiveData(timeoutInMs = 0L)
    }

    fun getAvatarSelectorStateFlow(): LiveData<AvatarSelectorState> {
        return avatarSelectorState
    }

    fun showInAppNotification(labelId: Int, icon: InAppNotification.Icon, dismissOnTouch: Boolean = true) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = icon,
                message = InAppNotification.Label.StringResource(labelId),
                dismissOnTouch = dismissOnTouch,
            ),
        )
    }

    fun getBirthActionsFlow(): LiveData<BirthNavigation> {
        return birthActions.toLiveData(timeoutInMs = 0L)
    }

    /**
     * Each call wraps the birth flow in a new LiveData, so every observer built this way runs its
     * own combine.
     */
    fun getBirthState(): LiveData<BirthState> {
        return _birthState.asLiveData()
    }

    fun getScrollPosition(): Int? {
        return scrollPosition
    }

    fun getGenderActionsFlow(): LiveData<GenderCaptureAction> {
        return genderActions.toLiveData(timeoutInMs = 0L)
    }

    fun getGenderState(): LiveData<GenderState> {
        return _genderState.asLiveData()
    }

    fun isPendingAvatarNavigation(): Boolean {
        return pendingAvatarNavigation
    }

    /**
     * Each spinner event goes to a single collector, and values sent before collection starts stay
     * buffered.
     */
    fun getLoadingFlow(): Flow<Boolean> {
        return loadingEvents.receiveAsFlow()
    }

    fun getNameActionsFlow(): LiveData<CreateEditNavigation> {
        return nameActions.toLiveData(timeoutInMs = 0L)
    }

    fun getNameState(): LiveData<NameState> {
        return nameState
    }

    fun getSelectedPosition(): Int? {
        return selectedPosition
    }

    fun getWindowWidthSizeClass(): PlayerMetadata2? {
        return windowWidthSizeClass
    }

    fun getZipActionsFlow(): LiveData<ZipNavigation> {
        return zipActions.toLiveData(timeoutInMs = 0L)
    }

    /**
     * Like the birth and gender getters, this builds a new LiveData on each call.
     */
    fun getZipState(): LiveData<ZipState> {
        return zipState.asLiveData()
    }

    /**
     * Sets the selected and the scroll position to the same index in one step.
     */
    fun setPosition(position: Int) {
        selectedPosition = position
        scrollPosition = position
    }

    /**
     * Flags a pending avatar navigation when the window switches between compact and non-compact widths.
     */
    fun onWindowSizeChanged(newWindowWidthSizeClass: PlayerMetadata2?) {
        // The first call, made while the stored class is still null, never flags a pending
        // navigation. It only records the class for later comparisons.
        val wasCompact = windowWidthSizeClass.isCompact()
        val isCompact = newWindowWidthSizeClass.isCompact()
        if (windowWidthSizeClass != null && wasCompact != isCompact) {
            pendingAvatarNavigation = true
        }
        windowWidthSizeClass = newWindowWidthSizeClass
    }

    companion object
}
