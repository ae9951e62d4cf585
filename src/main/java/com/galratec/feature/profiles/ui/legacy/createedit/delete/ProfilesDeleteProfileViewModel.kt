/*
 * Loads a persona from cache by the id in the navigation arguments and exposes it as screen state,
 * with nulls filtered out so observers see nothing until loading succeeds. Confirming deletion
 * records a click, calls the delete use case and, on success, queues a navigation event that
 * carries the account holder and the argument flags. On failure it logs the error, records an
 * error event and shows an error notification. Dismissal queues a Dismiss event, and both paths
 * share one in-progress flag.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.ResourceNameResolver
import app.analytics.event.ProfileEvent
import inappnotifications.NotificationController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow
import app.report.ErrorReport
import logging.Log2
import app.profile.settings.PersonaKey
import configs.Configs
import common.result.Result

@Instrumented
internal class ProfilesDeleteProfileViewModel(
    private val inAppNotificationEvents: NotificationController,
    private val analytics: AnalyticsListener,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getAccountHolderUseCase: GetAccountHolderUseCase,
    private val deletePersonaUseCase: DeletePersonaUseCase,
    private val configs: Configs,
    private val navArgs: DeleteProfileArgs,
    getCachedPersona: GetCachedPersona,
) : ViewModel() {

    /**
     * Stays null if the cached persona is missing or cannot be mapped, and in that case accepting
     * does nothing.
     */
    private val personaState: MutableStateFlow<PersonaModel?> = MutableStateFlow(null)

    // Guards against handling more than one accept or dismiss action at a time.
    private var isActionInProgress = false

    init {
        viewModelScope.launch {
            // Runs in viewModelScope, so the lookup is cancelled if the ViewModel is cleared
            // before it returns.
            val persona = getCachedPersona.getCachedPersona(navArgs.personaId)
            if (persona != null) {
                val personaModel = persona.toPersonaModel(configs.get())
                if (personaModel != null) {
                    personaState.value = personaModel
                }
            }
        }
    }

    public val state: LiveData<DeleteProfileState> = personaState
        .filterNotNull().map { DeleteProfileState(persona = it) }.asLiveData()

    private val navigation: Channel<DeleteNavigation> = Channel<DeleteNavigation>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each event to a single collector, and the zero timeout stops collection
     * as soon as the LiveData has no active observer, so events sent in the meantime wait in the
     * channel buffer.
     */
    internal val navigationEvents: LiveData<DeleteNavigation?>
        get() = navigation.receiveAsFlow().asLiveData(timeoutInMs = 0L)

    public fun onAcceptProfileDeletion() {
        // This is checked before the flag is set, so a tap made before the persona loads does not
        // block later actions.
        val persona = personaState.value ?: return
        if (isActionInProgress) return
        isActionInProgress = true
        trackDeleteClick(persona)
        viewModelScope.launch {
            // Read before the delete call, so the comparison uses whichever persona was current
            // when the request started.
            val isActiveProfile = persona.id == getCurrentPersonaUseCase.invoke()?.id
            when (
                val result = deletePersonaUseCase.execute(
                    DeletePersonaUseCase.Params(
                        PersonaKey.PersonaId(persona.id),
                    ),
                )
            ) {
                is Result.Success -> {
                    // trySend does not suspend; focusOnPersona is null when no account holder is
                    // returned or it fails to map, and a missing deeplink becomes None.
                    navigation.trySend(
                        DeleteNavigation.NavigateToWhosWatching(
                            focusOnPersona = getAccountHolderUseCase()?.toPersonaModel(configs.get()),
                            isActiveProfile,
                            navArgs.isKidsPlayableContent,
                            navArgs.abortIfFailover,
                            navArgs.deeplinkNavigation ?: DeeplinkNavigation.None,
                        ),
                    )
                }

                is Result.Failure -> {
                    Log2.error(ErrorReport(), result.error) { "Failed to delete persona with ID: ${persona.id}" }
                    val labelId = LabelStringIds.profileDeleteError
                    trackGeneralError(labelId)
                    inAppNotificationEvents.showNotification(
                        InAppNotification(
                            icon = InAppNotification.Icon.Error,
                            message = InAppNotification.Label.StringResource(labelId),
                        ),
                    )
                    // Reset only on failure so the user can retry; after success the flag stays
                    // set and further taps are ignored.
                    isActionInProgress = false
                }
            }
        }
    }

    public fun onDismiss() {
        if (isActionInProgress) return
        isActionInProgress = true
        // The flag is never cleared here, so once dismissal is queued, neither action runs again.
        navigation.trySend(DeleteNavigation.Dismiss)
    }

    private fun trackDeleteClick(persona: PersonaModel) {
        // Called before the coroutine starts, so the click is recorded even when deletion later
        // fails.
        analytics.onEvent(ProfileEvent.DeleteProfileClick(persona.obfuscatedIdValue, persona.isKid))
    }

    private fun trackGeneralError(labelId: Int) {
        // Turns the integer label id into its resource name for the event's errorLabelName.
        val label = resourceIdentifierToLabelKeyResolver.resolve(labelId)
        analytics.onEvent(ProfileEvent.GeneralError(errorLabelName = label))
    }

    public companion object
}
