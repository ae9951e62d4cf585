/*
 * Backs an avatar picker for one persona. It loads the persona named by the navigation argument
 * from cache, fetches the avatar list once, and merges the chosen avatar, the list and a flag from
 * the sync store into one screen state. Choosing an avatar records an analytics event and starts a
 * profile update that replaces any update still running. Results reach the screen through in-app
 * notifications and one-off events sent over a buffered channel.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import bookmark.sync.SyncStateStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toAvatarModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.feature.profiles.avatars.usecase.GetAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.labels.LabelStringIds
import app.provider.Provider2
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.Log2
import app.profiles.PersonaLabeled
import inappnotifications.NotificationController
import app.profile.settings.PersonaKey
import profile.ops.UpdateProfileDetails
import result.Result
import app.report.ErrorReport

class LegacyAvatarSelectorViewModel(
    accessibilityManager: SyncStateStore,
    getAllAvatarsUseCase: GetAllAvatarsUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val analytics: AnalyticsListener,
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val configs: Provider2,
    navArgs: PersonaLabeled,
    getCachedPersona: GetCachedPersona,
) : ViewModel() {
    /**
     * Called once, from fetchAvatars, when the shared avatars flow starts at construction.
     */
    private val avatarsUseCase = getAllAvatarsUseCase
    /**
     * Stays null until init finds a cached persona; while it is null, avatar updates do nothing.
     */
    private val personaState = MutableStateFlow<PersonaModel?>(null)
    private val avatarState = MutableStateFlow<AvatarModel?>(null)
    /**
     * Buffered, so trySend after a successful update and send from handleGoToDownloads do not wait
     * for an observer.
     */
    private val eventChannel = Channel<AvatarSelectorEvents>(Channel.BUFFERED)
    private var selectionJob: Job? = null

    /**
     * Each read builds a new LiveData over the same channel, and a channel hands each event to
     * only one collector, so two observers split the events instead of both seeing them.
     */
    val events: LiveData<AvatarSelectorEvents>
        get() = eventChannel.receiveAsFlow().asLiveData()

    var selectedPosition: Int? = null
        private set
    /**
     * Publicly writable, and read only when state recomputes, so setting it alone does not push a
     * new state.
     */
    var pendingPosition: Int? = null

    fun handleGoToDownloads() {
        viewModelScope.launch {
            // The persona may still be null here if init has not loaded it or found nothing.
            eventChannel.send(AvatarSelectorEvents.AvatarDismissed(personaState.value))
        }
    }

    fun selectAvatar(avatar: AvatarModel?) {
        // Ignore a repeated selection of the avatar whose update is still running
        if (selectionJob == null || !selectionJob!!.isActive || avatarState.value != avatar) {
            avatarState.value = avatar
            // Passing null clears the selection without tracking or updating.
            avatar?.let {
                trackAvatarSelected()
                updateSelectedAvatar(it)
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        pendingPosition = position
    }

    init {
        viewModelScope.launch {
            // With no label, or no cached persona, both flows stay null and the selection starts
            // empty.
            navArgs.label?.let { personaId ->
                val persona = getCachedPersona.getCachedPersona(personaId)
                // Seeds the selected avatar from the stored persona, so the first state can mark
                // it.
                persona?.toPersonaModel(configs.get())?.also {
                    personaState.value = it
                    avatarState.value = it.avatar
                }
            }
        }
    }

    /**
     * Emits only after all three sources have emitted, so nothing shows until the avatar fetch
     * ends. For example, with avatar ids [a, b, c] and b selected, the index is 1; with none
     * selected or no match, indexOfFirst gives -1, which coerceAtLeast turns into 0.
     */
    val state: LiveData<AvatarSelectorState> = combine(
        avatarState,
        avatars(),
        accessibilityManager.observeSynced()
    ) { selectedAvatar, avatars, isScreenReaderEnabled ->
        AvatarSelectorState(
            avatars,
            selectedAvatar,
            avatars.indexOfFirst { it.id == selectedAvatar?.id }.coerceAtLeast(0),
            pendingPosition ?: avatars.indexOfFirst { it.id == selectedAvatar?.id }.coerceAtLeast(0),
            isScreenReaderEnabled
        )
    }.asLiveData()

    private suspend fun fetchAvatars(): List<AvatarModel> {
        // Either way, an empty list is returned on trouble, so the state still emits and the
        // screen shows no avatars rather than waiting.
        return when (val result = avatarsUseCase()) {
            is Result.Success -> result.result
                .map { it.toAvatarModel() }
                .filter { it.hasFranchiseImage }
                .ifEmpty {
                    // Reached only when the call succeeded but the hasFranchiseImage filter left
                    // nothing.
                    Log2.error(
                        tag = ErrorReport(),
                        throwable = Throwable("Failed to retrieve avatars"),
                        message = { missingLinksMessage() }
                    )
                    showNotification()
                    listOf()
                }

            is Result.Failure -> {
                Log2.error(
                    tag = ErrorReport(),
                    throwable = result.error,
                    message = { avatarsFailureMessage() }
                )
                showNotification()
                listOf()
            }
        }
    }

    /**
     * Shared eagerly with a replay of one, so the fetch starts once at construction and the result
     * is also delivered to collectors that subscribe after it is emitted.
     */
    private fun avatars() = flow { emit(fetchAvatars()) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    private fun updateSelectedAvatar(avatar: AvatarModel) {
        // Cancelling the earlier job keeps a slower, older update from reporting after a newer
        // choice.
        selectionJob?.cancel()
        selectionJob = viewModelScope.launch {
            // If the persona has not loaded, the launched job ends at once and nothing is saved.
            personaState.value?.also { profile ->
                val params = UpdateProfileDetails.ProfileDetailsParams(
                    persona = PersonaKey.Id(profile.id),
                    name = profile.name,
                    avatarId = avatar.id,
                    language = profile.language
                )
                when (val result = editPersonaUseCase.execute(params)) {
                    is Result.Success -> {
                        inAppNotificationEvents.showNotification(
                            InAppNotification(
                                icon = InAppNotification.Icon.Success,
                                message = InAppNotification.Label.StringResource(LabelStringIds.PROFILE_ACCOUNT_EDIT_PROFILE_SAVE_SUCCESS)
                            )
                        )
                        // The event carries a copy with the new avatar; personaState itself keeps
                        // the old avatar.
                        eventChannel.trySend(AvatarSelectorEvents.AvatarSelected(profile.copy(avatar = avatar)))
                    }
                    is Result.Failure -> {
                        // The avatarState set in selectAvatar is not rolled back, so the picker
                        // keeps showing the choice that failed to save.
                        Log2.error(
                            tag = ErrorReport(),
                            throwable = result.error,
                            message = { selectionFailureMessage() }
                        )
                        inAppNotificationEvents.showNotification(
                            InAppNotification(
                                icon = InAppNotification.Icon.Hidden,
                                message = InAppNotification.Label.StringResource(LabelStringIds.PROFILE_ACCOUNT_EDIT_PROFILE_SAVE_FAILURE)
                            )
                        )
                    }
                }
            }
        }
    }

    private fun trackAvatarSelected() {
        // Runs on the provider's main dispatcher rather than viewModelScope's default.
        viewModelScope.launch(dispatcherProvider.main()) {
            analytics.onEvent(ProfileAnalyticsEvent.AvatarSelected)
        }
    }

    /**
     * Shared by both fetch failure paths; the update path builds its own notifications.
     */
    private fun showNotification() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.COMMON_SOMETHING_WENT_WRONG)
            )
        )
    }

    /**
     * Logged when the filter removes every avatar.
     */
    private fun missingLinksMessage() =
        "Missing avatarBottomClipped and franchiseLogo from all Avatars links."

    /**
     * Logged when the avatar use case returns a failure.
     */
    private fun avatarsFailureMessage() =
        "Failed to retrieve avatars"

    /**
     * Logged when saving the chosen avatar fails.
     */
    private fun selectionFailureMessage() =
        "Selected avatar update failed"
}
