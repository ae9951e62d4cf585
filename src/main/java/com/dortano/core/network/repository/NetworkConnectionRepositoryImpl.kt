package com.dortano.core.network.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.lifecycle.app.isCreatedOrResumed
import com.dortano.core.lifecycle.app.isPaused
import connectivity.ConnectionState
import com.dortano.core.network.connectivity.NetworkObservingStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

@Instrumented
internal class NetworkConnectionRepositoryImpl(
    appLifecycle: AppLifecycleStateSource,
    networkObservingStrategy: NetworkObservingStrategy,
    dispatcherProvider: DispatcherProvider,
) : NetworkConnectionRepository {

    /**
     * SupervisorJob keeps a failure in one child from cancelling the scope that hosts the shared
     * flow.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    /**
     * One upstream observer is shared by all collectors and kept alive 10000ms after the last one
     * leaves, so brief gaps such as configuration changes don't restart it.
     */
    private val networkConnection: Flow<ConnectionState> = networkObservingStrategy.getNetworkConnection().shareIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 10000,
            replayExpirationMillis = 10000,
        ),
        replay = 1,
    )

    private val sharedConnectionFlow = networkConnection

    /**
     * This implementation maps the application lifecycle events to only emit the distinct network connection changes.
     *
     * It will stop listening to the network connection if the application goes into the background and the pipeline
     * will start from scratch and emit the first network connection state when the app enters the foreground again.
     */
    private val distinctConnectionFlow = appLifecycle.state
        .filter { it.isCreatedOrResumed || it.isPaused }
        .map { it.isCreatedOrResumed }
        .distinctUntilChanged()
        .flatMapLatest { isCreated ->
            if (isCreated) {
                // The first value is taken separately so that a foreground restart emits a state
                // at once, even when it equals the value last seen before the pause.
                flow {
                    // Under the 10000ms replay window this can be the cached value; after it
                    // expires, the collector waits for the strategy's first emission.
                    emit(networkConnection.first())
                    emitAll(networkConnection)
                }.distinctUntilChanged()
            } else {
                // An empty flow ends the inner collection, so flatMapLatest cancels the network
                // subscription while paused and the shared observer can stop after its timeout.
                flow {}
            }
        }


    /**
     * Each collector runs its own lifecycle pipeline over the single shared network flow.
     */
    override fun distinctConnection() = distinctConnectionFlow

    override fun sharedConnection() = sharedConnectionFlow
}
