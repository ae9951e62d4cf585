package com.galratec.feature.profiles.ui.whoswatching

import com.galratec.feature.profiles.ui.whoswatching.components.PersonaUiModel
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import app.analytics.event.ProfileEvent
import ui.navigation.RetryState
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import persona.Persona

class WhosWatchingViewModel {

    private inner class FailoverModeCollector() : FlowCollector<RetryState> {
        override suspend fun emit(value: RetryState) {
            handleState(value)
        }

        private suspend fun handleState(state: RetryState) {
            when (state) {
                RetryState.Entered -> { onFailoverModeEntered() }
                RetryState.Retry -> {
                    tryFetchingPersonas()
                    // When the failover check is still true after a retry fetch, the state moves
                    // to RetryFailed, which a later emission routes to onFailoverRetryFailed.
                    if (isFailoverUseCase.execute()) {
                        _retryState.value = RetryState.RetryFailed
                    }
                }
                RetryState.RetryFailed -> { onFailoverRetryFailed() }
                else -> {}
            }
        }
    }

    private inner class FlagCollector(): FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            handleFlag(value)
        }

        private fun handleFlag(flag: Boolean) {
            // Only a false flag acts; true leaves the notification setting unchanged.
            if (!flag) {
                inAppNotificationEvents.setEnabled(true)
            }
        }
    }

    private inner class PersonaMappingCollector(
        private val downstream: FlowCollector<List<PersonaUiModel>>
    ) : FlowCollector<List<Persona>> {
        override suspend fun emit(value: List<Persona>) {
            downstream.emit(value.map { personaUiMapper.map(it) })
        }
    }

    private inner class PersonaMappingFlow(
        private val upstream: Flow<List<Persona>>
    ) : Flow<List<PersonaUiModel>> {
        override suspend fun collect(collector: FlowCollector<List<PersonaUiModel>>) {
            // Each collector gets its own mapping wrapper, so every persona list is mapped per
            // collection.
            val wrappedCollector = PersonaMappingCollector(collector)
            upstream.collect(wrappedCollector)
        }
    }

    private suspend fun kidsNotificationCoroutine(obfuscatedPersonaId: String?) {
        val personaId: String = if (obfuscatedPersonaId != null) {
            obfuscatedPersonaId
        } else {
            // With no id passed and no current persona or analytics id, an empty string is
            // tracked.
            currentPersonaUseCase()?.obfuscatedIds?.get(Persona.IdProvider.AdobeAnalytics) ?: ""
        }
        analytics.track(ProfileEvent.ContentRestrictedToProfile(personaId))

        val timeout = configs.get().contentNotAvailable.timeout.toKotlinDuration()

        inAppNotificationEvents.send(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                label = InAppNotification.Label.StringResource(LabelStringIds.contentNotAvailable),
                timeout = InAppNotification.Timeout.Timed.CustomTimeout(timeout),
            )
        )
        // The deeplink is marked handled only after the notification has been sent.
        setDeeplinkHandled(true)
    }

    private suspend fun profilesCoroutine(
        collector: FlowCollector<List<Persona>>,
        getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase
    ) {
        // coroutineScope does not return until the launched fetch loop and the cache collection
        // both finish, so this call suspends for as long as the reconnect flow keeps emitting.
        coroutineScope {
            // The first fetch runs before reconnect events are observed, so the initial load does
            // not wait for a network change.
            launch(dispatcherProvider.io) {
                tryFetchingPersonas()

                getNetworkReconnectedDebounceUseCase()
                    .onEach {
                        tryFetchingPersonas()
                    }
                    .collect()
            }

            // Personas reach the collector only from the cache; the launched fetches feed that
            // cache instead of emitting here.
            collector.emitAll(cacheOnlyAllPersonasUseCase())
        }
    }
}
