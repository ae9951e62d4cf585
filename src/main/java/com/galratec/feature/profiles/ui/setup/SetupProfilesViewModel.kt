/*
 * Drives a step-by-step profile setup screen and saves the result before choosing where to
 * navigate next. Each UI event arrives in handleEvent. Most steps write one field (persona, name,
 * avatar, birth year, gender, zip code, colour) into state and then call the screen's completion
 * callback. Saving runs in a fixed chain: editPersona, then editDataCapture, then an
 * onboarding-eligibility check, then navigation. The persona must already be in state, set by
 * selectProfile, before the name step or any save does anything. A failed save logs the error,
 * sends an analytics error event and shows an error notification.
 */
package com.galratec.feature.profiles.ui.setup

import app.analytics.AnalyticsEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.ResourceNameResolver
import app.analytics.event.ProfileEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.first
import logging.Log
import app.profile.settings.PersonaKey
import profile.ops.UpdateDemographics
import profile.ops.UpdateProfileDetails
import app.report.ErrorReport
import common.result.Result
import tracking2.TrackingController
import java.util.Locale

/**
 * metricTracker is a plain constructor parameter and not a property, so it can only be used inside
 * init.
 */
internal class SetupProfilesViewModel(
    metricTracker: TrackingController,
    private val navArgs: SetupProfilesNavigationState,
    private val getAllAvatarsUseCase: GetCachedAllAvatarsUseCase,
    private val getAccountHolderUseCase: GetAccountHolderUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val editDataCaptureUseCase: UpdateDemographics,
    private val isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase: PersonaEligibilityUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val featureFlags: FeatureFlags,
    private val analytics: AnalyticsListener,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
) : BaseViewModel<SetupProfilesUiState, SetupProfilesUiEvent, SetupProfilesAction>(
    initialState = SetupProfilesUiState.Default,
) {
    /**
     * Runs once when the view model is created, before any event is handled.
     */
    init {
        warmupAvatarsCache()
        // The deeplink analytics event is passed to discardTracking only when the navigation
        // arguments carry a deeplink.
        if (navArgs.deeplinkNavigation.hasDeeplink) {
            metricTracker.discardTracking(AnalyticsEvent.DeeplinkVst())
        }
    }

    /**
     * currentState is the snapshot passed in with the event. The name, finish-later and
     * data-settings branches read the persona or the colour from it rather than awaiting fresh
     * state.
     */
    override fun handleEvent(event: SetupProfilesUiEvent, currentState: SetupProfilesUiState) {
        when (event) {
            is SetupProfilesUiEvent.NameSubmitted -> submitAccountHolderName(
                event.name,
                currentState.persona,
                event.onAccountHolderNameSubmittedFinished,
            )

            is SetupProfilesUiEvent.BirthYearSelected -> submitBirthYear(event.year, event.onBirthYearSelectedFinished)
            is SetupProfilesUiEvent.GenderSelected -> submitGender(event.gender, event.onGenderSelectedFinished)
            // Skipping passes null, which leaves any zip code already in state untouched but still
            // runs the full save-and-navigate chain.
            SetupProfilesUiEvent.ZipCodeSkipped -> handleZipCodeSubmitted(null)
            is SetupProfilesUiEvent.ZipCodeSubmitted -> handleZipCodeSubmitted(event.zipCode)
            is SetupProfilesUiEvent.ProfileSelected -> selectProfile(event.persona, event.profileSelectedFinished)
            // Navigates without saving anything. The focus id is null when no persona has been
            // selected yet.
            SetupProfilesUiEvent.FinishProfileLaterClick -> selectPersona(currentState.persona?.id)
            is SetupProfilesUiEvent.AvatarSelected -> selectAvatar(event.avatar, event.avatarSelectedFinished)
            is SetupProfilesUiEvent.UpdateBackgroundGradientColor -> setColor(event.color)
            // Opens data settings with the current gradient colour converted to a "#AARRGGBB"
            // string by formatColor.
            SetupProfilesUiEvent.DataSettingsClick -> selectColor(currentState.backgroundGradientColor)
            // Goes to the account screen without saving the setup data.
            SetupProfilesUiEvent.MyAccountClick -> dismiss()
            is SetupProfilesUiEvent.PersonaDeleted -> handlePersonaDeleted()
            is SetupProfilesUiEvent.CreateProfileClick -> goToNextStep()
        }
    }

    private fun selectColor(ambientColor: Color) {
        navigate(
            SetupProfilesAction.OpenDataSettings(
                ambientColor = ambientColor.formatColor(),
            ),
        )
    }

    /**
     * Same who's-watching action that the save paths build, but with a caller-chosen focus id.
     */
    private fun selectPersona(personaId: String?) {
        navigate(
            SetupProfilesAction.OpenWhosWatching(
                focusOnPersonaId = personaId,
                abortIfFailover = navArgs.shouldAbortIfFailover,
                isKidsPlayableContent = navArgs.isKidsPlayableContent,
                deeplinkNavigation = navArgs.deeplinkNavigation,
            ),
        )
    }

    private fun setColor(color: Color) {
        setState {
            copy(backgroundGradientColor = color)
        }
    }

    /**
     * The persona is stored before the callback runs, so later steps that read state find it
     * there.
     */
    private fun selectProfile(
        persona: SetupProfileItemUiModel.Persona,
        profileSelectedFinished: (personaId: String) -> Unit,
    ) {
        setState { copy(persona = persona) }
        profileSelectedFinished.invoke(persona.id)
    }

    private fun submitAccountHolderName(
        name: String,
        persona: SetupProfileItemUiModel.Persona?,
        onAccountHolderNameSubmittedFinished: () -> Unit,
    ) {
        // With no persona selected the name is not stored and the callback is never invoked.
        persona ?: return
        setState { copy(profileName = name) }
        // When data capture is still needed, the name only goes into state and the screen moves
        // on; the persona is saved later by the zip code step. Otherwise the persona is saved now
        // and the user goes straight to who's-watching.
        if (isDataCaptureRequired(persona)) {
            onAccountHolderNameSubmittedFinished.invoke()
        } else {
            editPersona {
                navigate(
                    SetupProfilesAction.OpenWhosWatching(
                        focusOnPersonaId = persona.id,
                        abortIfFailover = navArgs.shouldAbortIfFailover,
                        isKidsPlayableContent = navArgs.isKidsPlayableContent,
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                    ),
                )
            }
        }
    }

    /**
     * Refocuses who's-watching on the account holder; if the use case returns no holder, the focus
     * id is null.
     */
    private fun handlePersonaDeleted() {
        launch {
            val holder = getAccountHolderUseCase.execute()
            navigate(
                SetupProfilesAction.OpenWhosWatching(
                    focusOnPersonaId = holder?.id,
                    abortIfFailover = navArgs.shouldAbortIfFailover,
                    isKidsPlayableContent = navArgs.isKidsPlayableContent,
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                ),
            )
        }
    }

    private fun submitGender(gender: String, onGenderSelectedFinished: () -> Unit) {
        setState { copy(gender = gender) }
        onGenderSelectedFinished.invoke()
    }

    private fun submitBirthYear(year: String, onBirthYearSelectedFinished: () -> Unit) {
        setState { copy(birthYear = year) }
        onBirthYearSelectedFinished.invoke()
    }

    /**
     * The zip code must be in state before editPersona starts, because both saves read their
     * values from awaited state.
     */
    private fun handleZipCodeSubmitted(zipCode: String?) {
        zipCode?.let {
            setState { copy(zipCode = it) }
        }
        // Saves the persona first, then the data capture, and only then decides where to go next.
        editPersona {
            editDataCapture {
                launch {
                    // State is read again after both saves, so the persona and colour used for
                    // navigation are the latest ones.
                    val zipCodeState = awaitState()

                    val persona = zipCodeState.persona ?: return@launch
                    val personaOnboarding = persona.onboarding

                    // A null onboarding object counts as not eligible. For example,
                    // persona.onboarding == null passes false along with the persona id.
                    val showOnboarding = isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase.execute(
                        PersonaEligibilityUseCase.Params(
                            persona.id,
                            personaOnboarding?.isEligible == true,
                        ),
                    )
                    // Eligible personas go to user onboarding, which receives the ambient colour;
                    // all others go to who's-watching focused on this persona.
                    if (showOnboarding) {
                        navigate(
                            SetupProfilesAction.OpenUserOnboarding(
                                ambientColor = zipCodeState.backgroundGradientColor.formatColor(),
                                abortIfFailover = navArgs.shouldAbortIfFailover,
                                isKidsPlayableContent = navArgs.isKidsPlayableContent,
                                deeplinkNavigation = navArgs.deeplinkNavigation,
                            ),
                        )
                    } else {
                        navigate(
                            SetupProfilesAction.OpenWhosWatching(
                                focusOnPersonaId = persona.id,
                                abortIfFailover = navArgs.shouldAbortIfFailover,
                                isKidsPlayableContent = navArgs.isKidsPlayableContent,
                                deeplinkNavigation = navArgs.deeplinkNavigation,
                            ),
                        )
                    }
                }
            }
        }
    }

    private fun selectAvatar(avatar: AvatarUiModel, avatarSelectedFinished: () -> Unit) {
        setState { copy(avatar = avatar) }
        avatarSelectedFinished.invoke()
    }

    /**
     * Errors or an empty flow are not handled here; the collected value is discarded.
     */
    private fun warmupAvatarsCache() {
        launch {
            // Reads the avatars flow once so the cache is filled ahead of time.
            getAllAvatarsUseCase.execute().first()
        }
    }

    /**
     * Locale.ROOT keeps the hex digits in ASCII. %08X gives eight upper-case digits with alpha
     * first, so opaque red (toArgb 0xFFFF0000) becomes "#FFFF0000". For a negative Int, %X prints
     * the unsigned bit pattern, so the alpha byte is kept.
     */
    private fun Color.formatColor(): String {
        return String.format(Locale.ROOT, "#%08X", toArgb())
    }

    private fun goToNextStep() {
        navigate(
            SetupProfilesAction.OpenCreateProfile(
                abortIfFailover = navArgs.shouldAbortIfFailover,
                isKidsPlayableContent = navArgs.isKidsPlayableContent,
                deeplinkNavigation = navArgs.deeplinkNavigation,
            ),
        )
    }

    /**
     * If the birth year, gender and zip code are all null, the use case is skipped and onSuccess
     * runs directly.
     */
    private fun editDataCapture(onSuccess: () -> Unit) {
        launch {
            val awaited = awaitState()

            if (awaited.birthYear == null && awaited.gender == null && awaited.zipCode == null) {
                onSuccess.invoke()
            } else {
                // A missing persona or id returns silently, so onSuccess never runs and no
                // navigation follows.
                val persona = awaited.persona ?: return@launch
                val personaId = persona.id ?: return@launch
                val editResult = editDataCaptureUseCase.execute(
                    UpdateDemographics.DemographicsParams(
                        persona = PersonaKey.PersonaId(personaId),
                        birthYear = awaited.birthYear,
                        gender = awaited.gender,
                        zipCode = awaited.zipCode,
                    ),
                )
                // onSuccess runs only on success. On failure the chain stops here and the user
                // stays on the current screen.
                if (editResult is Result.Success<Unit, Throwable>) {
                    onSuccess.invoke()
                }

                if (editResult is Result.Failure<Unit, Throwable>) {
                    // Failure reporting here matches editPersona: a log entry, an analytics
                    // GeneralError with the resolved label name, and an error notification that is
                    // dismissed on touch.
                    Log.error(ErrorReport(), editResult.error) { "Error saving profile data" }
                    emitErrorLabelFor(errorLabel = LabelStringIds.profileSaveError)
                    showInAppNotification(
                        labelId = LabelStringIds.profileSaveError,
                        icon = InAppNotification.Icon.Error,
                    )
                }
            }
        }
    }

    /**
     * Needs a persona, an avatar and a profile name in state. If any is null, the method returns
     * without saving or reporting, and onSuccess never runs.
     */
    private fun editPersona(onSuccess: () -> Unit) {
        launch {
            val awaited = awaitState()
            val persona = awaited.persona ?: return@launch
            val avatar = awaited.avatar ?: return@launch
            val name = awaited.profileName ?: return@launch

            // The display language comes from the selected persona, not from any setup step.
            val editResult = editPersonaUseCase.execute(
                UpdateProfileDetails.ProfileDetailsParams(
                    persona = PersonaKey.PersonaId(persona.id),
                    name = name,
                    avatarId = avatar.id,
                    language = persona.displayLanguage,
                ),
            )
            if (editResult is Result.Success<Unit, Throwable>) {
                // onSuccess starts the next step, and only then is the ProfileSaved analytics
                // event sent with the persona's segments.
                onSuccess.invoke()
                updateSegments(personaSegments = persona.segments)
            }

            if (editResult is Result.Failure<Unit, Throwable>) {
                Log.error(ErrorReport(), editResult.error) { "Error saving profile data" }
                emitErrorLabelFor(errorLabel = LabelStringIds.profileSaveError)
                showInAppNotification(
                    labelId = LabelStringIds.profileSaveError,
                    icon = InAppNotification.Icon.Error,
                )
            }
        }
    }

    /**
     * True only when the DataCapture flag is on, a persona is present, it is the account holder
     * and its data capture is not yet complete. For example, a non-holder persona always yields
     * false.
     */
    private fun isDataCaptureRequired(persona: SetupProfileItemUiModel.Persona?): Boolean {
        return featureFlags.isEnabled(FeatureFlag2.DataCapture) &&
            persona != null &&
            persona.isAccountHolder &&
            persona.isDataCaptureComplete().not()
    }

    private fun dismiss() {
        navigate(SetupProfilesAction.OpenMyAccount)
    }

    /**
     * dismissOnTouch defaults to true; every call in this class keeps that default.
     */
    private fun showInAppNotification(
        labelId: Int,
        icon: InAppNotification.Icon,
        dismissOnTouch: Boolean = true,
    ) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = icon,
                message = InAppNotification.Label.StringResource(labelId),
                dismissOnTouch = dismissOnTouch,
            ),
        )
    }

    /**
     * The integer resource id is resolved to its label key name so analytics receives a readable
     * name instead of a numeric id.
     */
    private fun emitErrorLabelFor(errorLabel: Int) {
        analytics.onEvent(
            ProfileEvent.GeneralError(
                errorLabelName = resourceIdentifierToLabelKeyResolver.resolve(errorLabel),
            ),
        )
    }

    /**
     * Called only after a successful persona save, never after a failure.
     */
    private fun updateSegments(personaSegments: List<String>) {
        analytics.onEvent(ProfileEvent.ProfileSaved(personaSegments))
    }
}
