/*
 * Drives a profile-setup screen that lists the user's personas, plus an optional "create profile"
 * tile, and reacts to taps on them. Construction starts several loaders: feature flags are applied
 * at once, while the fallback colour, app logo and profile list are loaded in coroutines. Each
 * loader writes its result into the shared UI state through setState and copy, and each one
 * touches its own fields. User actions reach handleEvent, which either moves the focused index or
 * records analytics and hands control back through a caller-supplied callback. Rendering the
 * personas closes the startup tracking marker for this landing page.
 */
package com.galratec.feature.profiles.ui.setup.screens.yourprofiles

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import app.config2.ValueProvider
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.ProfileFlowException
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.galratec.feature.profiles.ui.setup.model.map
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.CreateProfileClick
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.DataSettingsClick
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.FocusedPersona
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.MyAccountClick
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.OnPersonasRendered
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesAction.ProfileClick
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import provider.Provider
import avatar.AvatarUiModel
import avatar.orDefault
import datastore.FetchMode
import app.analytics.event.ProfileEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import inappnotifications.NotificationController
import kotlinx.coroutines.flow.map
import logging.Log2
import app.applogo.mapping.toAppLogo
import logos.LogoScreen
import app.analytics.AnalyticsEvent.StartupEvent.Launch as LaunchStep
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import common.result.Result
import tracking2.TrackingController
import tracking2.TrackingController.TrackingStatus

/**
 * The generic arguments are the UI state, the action type and the navigation intent. State starts
 * from YourProfilesUiState.defaultState and is only changed through setState.
 */
internal class YourProfilesViewModel(
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getAllowProfileCreationUseCase: AllowProfileCreationUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val avatarFallbackProvider: ValueProvider,
    private val labels: Labels,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
    private val analytics: AnalyticsListener,
    private val metricTracker: TrackingController,
    private val inAppNotificationEvents: NotificationController,
) : BaseViewModel<YourProfilesUiState, YourProfilesAction, NavigationIntent>(
    initialState = YourProfilesUiState.defaultState,
) {
    /**
     * Only applyProfileSelectorFlags updates state synchronously here. The other loaders launch
     * coroutines whose completion order is not fixed, which is why each one writes only its own
     * fields.
     */
    init {
        loadFallbackGradientColor()
        applyProfileSelectorFlags()
        loadAppLogo()
        loadProfiles()
        trackScreenView()
    }

    /**
     * The tile's ambient colour comes from the configured fallback colour. orDefault substitutes
     * the adult avatar default, so the tile still gets a colour.
     */
    private fun createAddProfileItem(): SetupProfileItemUiModel.Create =
        SetupProfileItemUiModel.Create(
            name = labels.getFormattedString(LabelStringIds.createProfileLabel),
            ambientColor = configs.get().profilesConfig.avatarSettings.fallbackColors.ambientColor.orDefault(AvatarUiModel.adultDefault.ambientColor),
        )

    private fun handleAccountSelected(onAccountSelectedFinished: () -> Unit) {
        analytics.onEvent(ProfileEvent.YourProfilesAccountClick)
        onAccountSelectedFinished()
    }

    /**
     * When scrollToFocus is set, focus moves to the last index, which is where loadProfiles
     * appends the create tile. If the tile was not appended, the last persona is focused instead,
     * and an empty list gives -1.
     */
    private fun handleCreateProfile(
        scrollToFocus: Boolean,
        onCreateProfileFinished: () -> Unit,
    ) {
        if (scrollToFocus) {
            setState {
                copy(currentIndex = personas.lastIndex)
            }
        } else {
            analytics.onEvent(ProfileEvent.NewProfileClick)
            onCreateProfileFinished()
        }
    }

    private fun handleDataSettingsSelected(onDataSettingsSelectedFinished: () -> Unit) {
        analytics.onEvent(ProfileEvent.DataSettingsClick)
        onDataSettingsSelectedFinished()
    }

    /**
     * Stores the index reported by the UI without checking it against the size of personas.
     */
    private fun setFocusedIndex(index: Int) {
        setState {
            copy(currentIndex = index)
        }
    }

    /**
     * With scrollToFocus, focus jumps to the first item whose id matches. indexOfFirst yields -1
     * when no item matches. Otherwise the persona is fetched again before the callback runs.
     */
    private fun handleProfileClick(
        personaId: String,
        scrollToFocus: Boolean,
        onProfileSelectedFinished: (SetupProfileItemUiModel.Persona) -> Unit,
    ) {
        if (scrollToFocus) {
            setState {
                copy(currentIndex = personas.indexOfFirst { it.id == personaId })
            }
        } else {
            // Runs under a job named "profileClick" rather than the default job policy used by the
            // loaders.
            launch(jobPolicy = JobPolicy.Named("profileClick")) {
                analytics.onEvent(ProfileEvent.EditProfile)
                // PersonaKey.PersonaId.checkId wraps the raw id. isFirstTimeSetup = true marks
                // this as the setup-flow variant of the lookup.
                val result = getFreshEditingPersonaUseCase
                    .getPersonaResult(
                        persona = PersonaKey.PersonaId.checkId(personaId),
                        isFirstTimeSetup = true,
                    )
                // Only a successful fetch reaches onProfileSelectedFinished. On failure the caller
                // is never called back, so the screen stays put and the user sees a notification
                // instead.
                when (result) {
                    is Result.Success<app.profile.settings.Persona, Throwable> -> {
                        // The fresh persona is mapped with the configuration read at this moment,
                        // so it matches what loadProfiles produces for the list.
                        onProfileSelectedFinished(
                            result.value.map(
                                avatarFallbackProvider = avatarFallbackProvider,
                                configurations = configs.get(),
                            ),
                        )
                    }

                    is Result.Failure<app.profile.settings.Persona, Throwable> -> {
                        // A touch-dismissable generic error notification is shown to the user.
                        inAppNotificationEvents.showNotification(
                            InAppNotification(
                                message = InAppNotification.Label.StringResource(LabelStringIds.genericError),
                                icon = InAppNotification.Icon.Error,
                                dismissOnTouch = true,
                            ),
                        )
                        // The failure is wrapped in ProfileFlowException before logging, so the
                        // report carries the original error as its cause.
                        Log2.error(ErrorReport(), ProfileFlowException(result.error)) {
                            "Failed to get persona with skip pin validation."
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the logo variant for the WhosWatching screen and converts it with toAppLogo before
     * storing it.
     */
    private fun loadAppLogo() {
        launch {
            val logo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.WhosWatching))
            setState { copy(appLogo = logo.toAppLogo()) }
        }
    }

    /**
     * Color.parseColor turns a string such as "#FF0000" into an ARGB int, which is then wrapped as
     * a Compose Color.
     */
    private fun loadFallbackGradientColor() {
        launch {
            val fallbackGradientColor = configs.get().profilesConfig.avatarSettings.fallbackColors.ambientColor
            // An empty or malformed colour string leaves the fallback colour unset.
            setState {
                val parsedColor = try {
                    if (fallbackGradientColor.isNotEmpty()) Color.parseColor(fallbackGradientColor) else null
                } catch (e: IllegalArgumentException) {
                    null
                }
                copy(fallbackGradientColor = parsedColor?.let { ComposeColor(it) })
            }
        }
    }

    /**
     * Both flags are read once when the view model is built. A flag that changes later is not
     * reflected until a new instance is created.
     */
    private fun applyProfileSelectorFlags() {
        setState {
            copy(
                hasDataSettings = featureFlags.isEnabled(FeatureFlag2.ProfileSelectorDisplayData),
                teenProfileTypeSelectorEnabled = featureFlags.isEnabled(FeatureFlag2.TeenProfileTypeSelector),
            )
        }
    }

    /**
     * Profiles are read with CachedFetch(refresh = false). Every emission of the flow re-maps the
     * whole list and replaces personas and avatarColors together.
     */
    private fun loadProfiles() {
        launch {
            getAllPersonasUseCase(params = GetProfilesUseCase.Params(FetchMode.CachedFetch(refresh = false)))
                .map { profiles ->
                    profiles.map {
                        // configs.get() is called per persona, so each item is mapped with the
                        // current configuration.
                        it.map(
                            avatarFallbackProvider = avatarFallbackProvider,
                            configurations = configs.get(),
                        )
                    }
                }
                .collect { personas ->
                    // The add button is only offered when profile creation is allowed and not in failover.
                    val personasWithAddButton = if (getAllowProfileCreationUseCase.execute() && !isFailoverUseCase.execute()) {
                        // Both use-case checks run again on every emission, so the tile can appear
                        // or disappear as the list updates.
                        personas + createAddProfileItem()
                    } else {
                        personas
                    }
                    // Colours are keyed by list position, not by persona id. For example, two
                    // personas plus the create tile give keys 0, 1 and 2, and key 2 is the tile's
                    // ambient colour.
                    val avatarColors = personasWithAddButton.withIndex().associate { (index, persona) ->
                        index to ComposeColor(Color.parseColor(persona.ambientColor))
                    }
                    // Personas and their colours are set in one update, so the indices in
                    // avatarColors stay aligned with personas.
                    setState { copy(personas = personasWithAddButton, avatarColors = avatarColors) }
                }
        }
    }

    /**
     * Ends the startup tracking marker for the SetUpYourProfile landing page with the Finished
     * status.
     */
    private fun trackSetUpYourProfileFinished() {
        metricTracker.stopTracking(
            trackingMarker = LaunchStep(LaunchStep.LandingPage.SetUpYourProfile),
            status = TrackingStatus.Finished,
        )
    }

    /**
     * Sent once from init, so each view-model instance reports one page load.
     */
    private fun trackScreenView() {
        analytics.onEvent(ProfileEvent.ProfileSelectorPageLoad)
    }

    /**
     * Each action goes to a dedicated handler. Navigation itself is left to the callbacks carried
     * by the actions.
     */
    override fun handleEvent(
        event: YourProfilesAction,
        currentState: YourProfilesUiState,
    ) {
        when (event) {
            is ProfileClick -> {
                handleProfileClick(
                    personaId = event.personaId,
                    scrollToFocus = event.scrollToFocus,
                    onProfileSelectedFinished = event.onProfileSelectedFinished,
                )
            }

            is CreateProfileClick -> {
                handleCreateProfile(
                    scrollToFocus = event.scrollToFocus,
                    onCreateProfileFinished = event.onCreateProfileFinished,
                )
            }

            is MyAccountClick -> {
                handleAccountSelected(event.onAccountSelectedFinished)
            }

            is DataSettingsClick -> {
                handleDataSettingsSelected(event.onDataSettingsSelectedFinished)
            }

            // This action is a singleton, so it is matched by value rather than with an is check.
            OnPersonasRendered -> {
                trackSetUpYourProfileFinished()
            }

            is FocusedPersona -> {
                // Keeps currentIndex in step with the item the UI reports as focused.
                setFocusedIndex(event.index)
            }
        }
    }
}
