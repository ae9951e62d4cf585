/*
 * Keeps broker topic subscriptions in step with the current persona and the topics its token
 * claims allow. subscriptionFlow turns connection state, persona id and token topics into
 * PersonaTopicsState values. refresh collects them and compares each with subscribedTopics to
 * unsubscribe and subscribe the differences. personaId and subscribedTopics are shared mutable
 * state, and each refresh call launches its own collector over them.
 */
package com.dortano.feature.asyncnotifications.topics.persona

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import com.dortano.feature.asyncnotifications.topics.BaseTopicsHandler
import com.dortano.feature.asyncnotifications.topics.mergeIf
import com.dortano.feature.jwt.GetJwtTokenUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import app.provider.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import notification.Topic

class PersonaTopicsHandler(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    repository: AsyncNotificationsRepository,
    observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val getJwtTokenUseCase: GetJwtTokenUseCase,
    private val configs: ConfigProvider
) : BaseTopicsHandler(repository) {

    private var personaId: String? = null
    /**
     * The topic config is read once, the first time a connected token emits, and reused after
     * that.
     */
    private val topicsLazy = lazy { configs.get().features.asyncNotifications.topics }
    private val topics get() = topicsLazy.value
    private var subscribedTopics: List<Topic> = emptyList()
    private val currentPersonaId: Flow<String?> = observeCurrentPersonaUseCase().map { it?.id }

    override fun refresh() {
        scope.launch {
            subscriptionFlow.collect { state ->
                // Topics dropped from the subscribed set
                val removedTopics = mergeIf(subscribedTopics, state.topics) {
                    // This condition holds only while subscribing for the same persona with a
                    // non-empty topic list, so a persona change, logout or empty list all make it
                    // false.
                    state.subscribe && personaId == state.personaId && state.topics.isNotEmpty()
                }
                if (removedTopics.isNotEmpty()) {
                    unsubscribe(removedTopics)
                    // Only the removed topics are taken out, so the rest stay recorded as
                    // subscribed.
                    subscribedTopics = subscribedTopics - removedTopics.toSet()
                }
                if (state.subscribe) {
                    // Topics not yet in the subscribed set
                    val addedTopics = mergeIf(state.topics, subscribedTopics) {
                        // This condition holds only when the persona has not changed since the
                        // previous state.
                        personaId == state.personaId
                    }
                    if (addedTopics.isNotEmpty()) {
                        subscribe(addedTopics)
                        // The whole current list replaces the record rather than only the added
                        // topics being appended.
                        subscribedTopics = state.topics
                    }
                }
                // This is updated last so both conditions above compare against the previous
                // state's persona.
                personaId = state.personaId
            }
        }
    }

    /**
     * Each connection change restarts the inner flow with an empty state. drop(1) discards the
     * first empty state, but after a reconnect the empty state does reach refresh.
     */
    private val subscriptionFlow: Flow<PersonaTopicsState> = repository.connectionState()
        .flatMapLatest { isBrokerConnected ->
            combine(
                currentPersonaId,
                getTopics(isBrokerConnected)
            ) { persona, topics ->
                PersonaTopicsState(
                    subscribe = persona.isNotNullOrBlank(),
                    topics = topics,
                    personaId = persona
                )
            }.onStart { emit(PersonaTopicsState(false, emptyList(), null)) }

        }
        .distinctUntilChanged()
        .drop(1)
        .flowOn(dispatcherProvider.main())

    /**
     * Topics available for the current token, or none while the broker is disconnected.
     */
    private fun getTopics(isBrokerConnected: Boolean): Flow<List<Topic>> =
        if (isBrokerConnected) {
            // A new token emission recomputes the topics, and a null token passes null claims.
            getJwtTokenUseCase().map { jwtToken ->
                resolveTopics(jwtToken?.getClaims(), topics)
            }
        } else {
            flowOf(emptyList())
        }
}
