/*
 * Turns the repository's connection state into account topic subscriptions. While connected, each
 * JWT emission becomes a subscribed state whose topics are resolved from the token payload and the
 * configured account topics. While disconnected, the state is unsubscribed with no topics. refresh
 * collects this flow in the given scope and calls subscribeToTopics for each subscribed state that
 * has topics.
 */
package com.dortano.feature.asyncnotifications.topics.account

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import com.dortano.feature.asyncnotifications.topics.BaseTopicsHandler
import com.dortano.feature.jwt.GetJwtTokenUseCase
import configs.Configs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class AccountTopicsHandler(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    repository: AsyncNotificationsRepository,
    private val configs: Configs,
    getJwtTokenUseCase: GetJwtTokenUseCase,
) : BaseTopicsHandler(repository) {

    /**
     * flatMapLatest cancels the JWT collection whenever connectivity changes, so a disconnect
     * stops token-driven updates.
     */
    private val stateFlow: Flow<AccountTopicsState> = repository.connectionState().flatMapLatest {
        if (it) {
            getJwtTokenUseCase().map { jwtToken ->
                AccountTopicsState(true, resolveTopics(jwtToken?.payload, configs.get().asyncNotifications.account.topics))
            }
        } else {
            flowOf(
                AccountTopicsState(
                    subscribe = false,
                    topics = emptyList(),
                ),
            )
        }
    }
        .onStart {
            // Starts unsubscribed; distinctUntilChanged drops a following equal unsubscribed
            // state.
            emit(AccountTopicsState(subscribe = false, topics = emptyList()))
        }
        .distinctUntilChanged()
        .buffer(1)
        .flowOn(dispatcherProvider.main())

    /**
     * Each call launches another collector in scope.
     */
    override fun refresh() {
        stateFlow
            .onEach { state ->
                if (state.subscribe && state.topics.isNotEmpty()) {
                    subscribeToTopics(state.topics)
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(scope)
    }
}
