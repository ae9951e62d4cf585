/*
 * Drives the profile-selection screen: on creation it loads the persona list into a state flow,
 * appends an add-profile entry when creation is allowed, and exposes that state and a buffered
 * event channel to the view as LiveData. A profile click fetches that persona fresh and emits a
 * selection event carrying the navigation arguments, or on failure shows an error notification and
 * logs the cause. A click guard blocks repeat profile clicks until the fetch fails or the view
 * calls resetProfileClick. The other buttons send an analytics or metric call and emit a matching
 * one-shot event.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.event.ProfileEvent
import livedata.toLiveData
import app.profile.settings.PersonaKey
import config.ConfigProvider
import com.galratec.feature.profiles.ui.legacy.model.AddProfileModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import datastore.FetchMode
import app.report.ErrorReport
import metrics.Metric
import tracking2.TrackingController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LegacyYourProfilesViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val getAllowProfileCreationUseCase: AllowProfileCreationUseCase,
    private val analytics: AnalyticsListener,
    private val metricTracker: TrackingController,
    private val configs: ConfigProvider,
    private val yourProfilesNavArgs: YourProfilesNavArgs
) : ViewModel() {

    /**
     * Kept only for the view to read back through getSelectedPosition; null until
     * setSelectedPosition is first called.
     */
    private var selectedPosition: Int? = null
    private var profileClickInProgress = false
    private val state = MutableStateFlow(ProfilesState())
    /**
     * Buffered, so trySend from the click handlers succeeds without suspending until the buffer
     * fills, even while no observer is collecting.
     */
    private val events = Channel<SetupYourProfilesEvent>(Channel.BUFFERED)
    /**
     * Set by the view and passed on as is in SkipClick, so it may still be null there.
     */
    private var pendingProfileName: String? = null

    init {
        setProfileData()
        val deeplinkNavigation = yourProfilesNavArgs.deeplinkNavigation
        // The deeplink load metric is discarded only when the screen was opened with a deeplink.
        if (deeplinkNavigation.hasDeeplink) {
            metricTracker.discardTracking(Metric.DeeplinkVstLoad())
        }
    }

    private fun setProfileData() {
        viewModelScope.launch(dispatcherProvider.main()) {
            // Collection lasts as long as viewModelScope, so each new emission of the profile list
            // rebuilds the whole state.
            getAllPersonasUseCase(GetProfilesUseCase.Params(FetchMode.CachedFetch(false)))
                .map { it.map { model -> toPersonaModel(model, configs.get()) } }
                .collect { profiles ->
                    withContext(dispatcherProvider.io()) {
                        // Creation permission is checked again on every list emission, on the io
                        // dispatcher.
                        val showAddProfile = getAllowProfileCreationUseCase.execute()

                        state.value = ProfilesState(
                            profiles = if (showAddProfile) {
                                // The add entry always goes last, so with two personas it becomes
                                // the third item.
                                profiles + AddProfileModel("-1")
                            }
                            else {
                                profiles
                            }
                        )
                    }
                }
        }
    }

    fun onProfileClick(model: PersonaModel) {
        // Prevents double-clicking on the profile, this is reset in resetProfileClick()
        if (profileClickInProgress) return
        profileClickInProgress = true
        trackProfileSelected()
        // Runs on viewModelScope's default main dispatcher, while setProfileData names the main
        // dispatcher explicitly.
        viewModelScope.launch {
            // The persona is fetched again by id, with true as the second argument, which the
            // failure log describes as skipping pin validation.
            when (
                val result =
                    getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.Id(model.id), true)
            ) {
                is Result.Success -> {
                    val persona = toPersonaModel(result.value, configs.get())
                    // The selection event copies the nav args unchanged, so the view can navigate
                    // with them.
                    events.trySend(
                        SetupYourProfilesEvent.ProfileSelected(
                            persona = persona,
                            isKidsPlayableContent = yourProfilesNavArgs.isKidsPlayableContent,
                            isAbortIfFailover = yourProfilesNavArgs.isAbortIfFailover,
                            deeplinkNavigation = yourProfilesNavArgs.deeplinkNavigation
                        )
                    )
                }
                is Result.Failure -> {
                    // Cleared so the user can click again after the error; on success the guard
                    // stays set until the view calls resetProfileClick.
                    profileClickInProgress = false
                    val errorMessage = InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(LabelStringIds.personaFetchError),
                        dismissOnTouch = true
                    )
                    inAppNotificationEvents.showNotification(errorMessage)
                    // The cause is wrapped in ProfileFlowException before it is logged.
                    logging.Logger.error(
                        ErrorReport(),
                        ProfileFlowException(result.error)
                    ) {
                        "Failed to get persona with skip pin validation."
                    }
                }
            }
        }
    }

    /**
     * Only records a metric; no event is sent to the view.
     */
    fun onSetupFinished() {
        trackSetupFinished()
    }

    fun setPendingProfileName(profileName: String?) {
        pendingProfileName = profileName
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getEventLiveData(): LiveData<SetupYourProfilesEvent> = events.toLiveData(timeoutMillis = 0L)
    fun getSelectedPosition() = selectedPosition
    /**
     * The screen-view event is sent each time collection of the state flow starts, which
     * asLiveData does when the LiveData becomes active.
     */
    fun getStateLiveData(): LiveData<ProfilesState> = state.onStart {
        trackScreenViewed()
    }.asLiveData()

    /**
     * PlayClick carries only the nav args and no persona.
     */
    fun onContinueClick() {
        trackProfileEdited()
        events.trySend(
            SetupYourProfilesEvent.PlayClick(
                isKidsPlayableContent = yourProfilesNavArgs.isKidsPlayableContent,
                isAbortIfFailover = yourProfilesNavArgs.isAbortIfFailover,
                deeplinkNavigation = yourProfilesNavArgs.deeplinkNavigation
            )
        )
    }

    fun resetProfileClick() {
        profileClickInProgress = false
    }

    fun onSkipClick() {
        trackProfileAdded()
        events.trySend(SetupYourProfilesEvent.SkipClick(pendingProfileName))
    }

    fun onBackClick() {
        trackSkipPinAction()
        events.trySend(SetupYourProfilesEvent.BackClick)
    }

    private fun trackProfileSelected() {
        analytics.onEvent(ProfileEvent.EditProfile)
    }

    private fun trackProfileAdded() {
        analytics.onEvent(ProfileEvent.DataSettingsClick)
    }

    private fun trackProfileEdited() {
        analytics.onEvent(ProfileEvent.NewProfileClick)
    }

    private fun trackScreenViewed() {
        analytics.onEvent(ProfileEvent.ProfileSelectorPageLoad)
    }

    /**
     * Stops the launch-step metric for this landing page with a Finished status.
     */
    private fun trackSetupFinished() {
        metricTracker.stopTracking(
            Metric.Launch.LaunchStep(Metric.Launch.LaunchStep.LandingPage.SetUpYourProfile),
            TrackingController.TrackingStatus.Finished
        )
    }

    private fun trackSkipPinAction() {
        analytics.onEvent(ProfileEvent.YourProfilesAccountClick)
    }
}
