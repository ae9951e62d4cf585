/*
 * Drives profile creation. Avatar and persona-type events update the UI state, and a save event
 * reads that state to build the parameters for the persona creation use case. On success it
 * records the created persona's segment names in analytics. It then goes to user onboarding if the
 * eligibility use case allows it, and otherwise shows a success notification and returns to the
 * who's-watching screen. Hitting the profile limit also notifies and returns there, while any
 * other failure is logged, tracked and shown as a generic error. The navigation args are forwarded
 * unchanged into every navigation target.
 */
package com.galratec.feature.profiles.ui.create

import app.analytics.event.ProfileEvent
import app.error.PersonaError
import app.profile.settings.Persona
import app.report.ErrorReport
import avatar.toPersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toDtoAgeGroup
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.persona.usecase.CreatePersonaUseCase
import com.dortano.feature.useronboarding.usecase.PersonaEligibilityUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.ResourceNameResolver
import common.result.Result
import inappnotifications.NotificationController
import logging.Log2
import provider.Provider

internal class CreateProfileViewModel(
    private val navArgs: CreateProfileState,
    private val createPersonaUseCase: CreatePersonaUseCase,
    private val isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase: PersonaEligibilityUseCase,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    private val configs: Provider,
) : BaseViewModel<CreateProfileUiState, CreateProfileEvent, CreateProfileNavigation>(
    CreateProfileUiState(),
) {

    override fun handleEvent(
        event: CreateProfileEvent,
        currentState: CreateProfileUiState,
    ) {
        when (event) {
            is CreateProfileEvent.OnAvatarSelected -> {
                // The callback is invoked synchronously after reduce is called, with no further
                // work in between.
                reduce { copy(selectedAvatar = event.avatar) }
                event.onAvatarSelectedFinished.invoke()
            }

            is CreateProfileEvent.OnPersonaTypeSelected -> {
                reduce { copy(selectedPersonaType = event.personaType) }
                event.onPersonaTypeSelectedFinished.invoke()
            }

            is CreateProfileEvent.SaveProfile -> onSaveProfile(event.name)
        }
    }

    /**
     * The avatar and type come from the state that subscribe supplies, not from the event, so
     * picks must be reduced into state before saving. Only the name travels in the event.
     */
    private fun onSaveProfile(name: String) = subscribe { state -> launchSaveProfile(name, state) }

    private fun launchSaveProfile(name: String, state: CreateProfileUiState) = launch(
        context = dispatcherProvider.main(),
    ) {
        // The persona type is mapped to a persona model and then to an age-group DTO. With no type
        // picked, the null carries through and type is sent as null. Birth year and account-holder
        // PIN are always null here.
        val params = CreatePersonaUseCase.Params(
            name = name,
            type = state.selectedPersonaType
                ?.toPersonaModel()
                ?.toDtoAgeGroup(),
            avatarId = state.selectedAvatar?.id ?: "",
            birthYear = null,
            accountHolderPin = null,
        )
        // Success carries a nullable Persona and Failure a PersonaError. Each branch ends in
        // navigation, a notification, or both.
        when (val result = createPersonaUseCase.execute(params)) {
            is Result.Success -> handleCreatePersonaSuccess(result.value)
            is Result.Failure -> handleSaveError(result.error)
        }
    }

    private suspend fun handleCreatePersonaSuccess(createdPersona: Persona?) {
        val persona = createdPersona?.toPersonaModel(configurations = configs.get())
        // ProfileCreated is tracked only when the created persona and its segments are non-null.
        // An empty segment list still produces an event with an empty list.
        createdPersona?.segments?.map { segment ->
            segment.name
        }?.let(::trackProfileCreated)
        // With no persona model there is no id to check or focus, so the flow returns to
        // who's-watching with nothing focused.
        if (persona == null) {
            navigate(
                navigationIntent = CreateProfileNavigation.NavigateToWhosWatching(
                    focusOnPersonaId = null,
                    isKidsPlayableContent = navArgs.isKidsPlayableContent,
                    abortIfFailover = navArgs.isAbortIfFailover,
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                ),
            )
            return
        }
        // isEligible is true only when onboarding exists and reports eligible, so a missing
        // onboarding counts as false. The use case's boolean result alone picks the route below.
        val isOnboardingEligible =
            isEligibleToOnboardingAndSwitchToLatestCreatedUserUseCase.execute(
                PersonaEligibilityUseCase.Params(
                    personaId = persona.id,
                    isEligible = persona.onboarding?.isEligible == true,
                ),
            )
        if (isOnboardingEligible) {
            navigate(
                CreateProfileNavigation.NavigateToUserOnboarding(
                    ambientColor = persona.avatar.ambientColor,
                    isKidsPlayableContent = navArgs.isKidsPlayableContent,
                    abortIfFailover = navArgs.isAbortIfFailover,
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                ),
            )
        } else {
            // The success notification appears only on the non-onboarding path, before returning
            // with the new persona focused.
            showNotification(
                notificationMessage = LabelStringIds.ProfileCreatedSuccessResId,
                icon = InAppNotification.Icon.Success,
            )
            navigate(
                CreateProfileNavigation.NavigateToWhosWatching(
                    focusOnPersonaId = persona.id,
                    isKidsPlayableContent = navArgs.isKidsPlayableContent,
                    abortIfFailover = navArgs.isAbortIfFailover,
                    deeplinkNavigation = navArgs.deeplinkNavigation,
                ),
            )
        }
    }

    private fun trackProfileCreated(segments: List<String>) {
        analytics.onEvent(
            event = ProfileEvent.ProfileCreated(
                personaSegments = segments,
            ),
        )
    }

    /**
     * Only the profile-limit error leaves this screen; every other error just logs, tracks and
     * notifies, without navigating.
     */
    private fun handleSaveError(error: PersonaError) {
        when (error) {
            is PersonaError.MaxPersonasReached -> {
                showNotification(
                    notificationMessage = LabelStringIds.NoMoreProfilesAllowedResId,
                    icon = InAppNotification.Icon.Error,
                )
                navigate(
                    CreateProfileNavigation.NavigateToWhosWatching(
                        focusOnPersonaId = null,
                        isKidsPlayableContent = navArgs.isKidsPlayableContent,
                        abortIfFailover = navArgs.isAbortIfFailover,
                        deeplinkNavigation = navArgs.deeplinkNavigation,
                    ),
                )
            }

            else -> {
                Log2.error(
                    marker = ErrorReport(),
                    throwable = error.throwable,
                    message = { errorLogMessage() },
                )
                // The analytics label key is resolved from the same generic-error string id that
                // the notification below shows.
                analytics.onEvent(
                    event = ProfileEvent.GeneralError(
                        errorLabelName = resourceIdentifierToLabelKeyResolver.resolve(
                            LabelStringIds.genericError,
                        ),
                    ),
                )
                showNotification(
                    notificationMessage = LabelStringIds.genericError,
                    icon = InAppNotification.Icon.Error,
                )
            }
        }
    }

    private fun errorLogMessage() = "Error saving profile data"

    /**
     * Wraps the string resource id and icon into a touch-dismissible notification and hands it to
     * the notification controller.
     */
    private fun showNotification(
        notificationMessage: Int,
        icon: InAppNotification.Icon,
    ) = inAppNotificationEvents.showNotification(
        notification = InAppNotification(
            icon = icon,
            message = InAppNotification.Label.StringResource(notificationMessage),
            dismissOnTouch = true,
        ),
    )
}
