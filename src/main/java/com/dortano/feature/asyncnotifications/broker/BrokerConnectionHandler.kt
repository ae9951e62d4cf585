/*
 * Keeps a broker connection in step with app state by turning lifecycle changes into a stream of
 * SystemState values: Foreground carries the authentication and network flags, and Background is
 * emitted alone. Calling init starts collecting that stream in the given scope. For each distinct
 * state, the ConnectionPolicy decides whether to disconnect or connect, and the SystemStateTracker
 * builds tracker data from the current and previous states. Nothing is collected until init runs.
 */
package com.dortano.feature.asyncnotifications.broker

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.lifecycle.app.isAtLeastStopped
import com.dortano.core.lifecycle.app.isResumed
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase
import com.dortano.feature.asyncnotifications.usecase.ConnectToBrokerUseCase
import com.dortano.feature.asyncnotifications.usecase.DisconnectFromBrokerUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@Instrumented
internal class BrokerConnectionHandler(
    private val scope: CoroutineScope,
    private val connectToBrokerUseCase: ConnectToBrokerUseCase,
    private val disconnectFromBrokerUseCase: DisconnectFromBrokerUseCase,
    private val brokerConditions: ConnectionPolicy,
    private val buildBrokerConnectionTrackerData: SystemStateTracker,
    dispatcherProvider: DispatcherProvider,
    appLifecycle: AppLifecycleStateSource,
    observeIsUserAuthenticatedUseCase: ObserveIsUserAuthenticatedUseCase,
    isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
) {
    /**
     * Emits a new pair whenever either source emits, but only after both have produced a first
     * value.
     */
    private val authAndNetworkFlow = combine(
        observeIsUserAuthenticatedUseCase(),
        isNetworkConnectedUseCase(),
    ) { isUserAuthenticated, isConnected ->
        Pair(isUserAuthenticated, isConnected)
    }

    /**
     * Lifecycle states that pass neither the resumed nor the stopped check are dropped, so
     * foreground means resumed. Repeated foreground or background values collapse before
     * flatMapLatest switches branches.
     */
    private val connectionFlow =
        appLifecycle.state
            .filter { state ->
                state.isResumed || state.isAtLeastStopped
            }
            .map { state -> state.isResumed }
            .distinctUntilChanged()
            .flatMapLatest { isForeground ->
                if (isForeground) {
                    authAndNetworkFlow.onStart {
                        emitAll(authAndNetworkFlow)
                    }.mapLatest { state ->
                        SystemState.Foreground(
                            userAuthenticated = state.first,
                            networkConnected = state.second
                        )
                    }
                } else {
                    // Leaving the foreground cancels the auth/network collection through
                    // flatMapLatest and emits a single Background.
                    flowOf(SystemState.Background)
                }
            }
            .distinctUntilChanged()
            .flowOn(dispatcherProvider.main())

    /**
     * Builds tracker data with true as the first argument of detectChange; disconnect uses the
     * same states with false.
     */
    private suspend fun connect(current: SystemState, previous: SystemState?) {
        connectToBrokerUseCase.execute(
            ConnectToBrokerUseCase.Params(
                trackerData = buildBrokerConnectionTrackerData.detectChange(true, current, previous)
            )
        )
    }

    private suspend fun disconnect(current: SystemState, previous: SystemState?) {
        disconnectFromBrokerUseCase.execute(
            DisconnectFromBrokerUseCase.Params(
                trackerData = buildBrokerConnectionTrackerData.detectChange(false, current, previous)
            )
        )
    }

    fun init() {
        // Each call launches a separate collector in scope, with its own previous state.
        scope.launch {
            // Starts as null, so the first emitted state is judged and tracked with no previous
            // state.
            var previous: SystemState? = null
            connectionFlow.collect { current ->
                when {
                    // shouldReconnect is checked first; when it holds, disconnect runs and
                    // shouldConnect is not asked for that state, so at most one action happens per
                    // emission.
                    brokerConditions.shouldReconnect(
                        currentSystemState = current,
                        previousSystemState = previous
                    ) -> disconnect(current, previous)

                    brokerConditions.shouldConnect(
                        systemState = current
                    ) -> connect(current, previous)
                }
                // Updated after every emission, whether or not an action ran, so the policy always
                // compares against the last emitted state.
                previous = current
            }
        }
    }
}
