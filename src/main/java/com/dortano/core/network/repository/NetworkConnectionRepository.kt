package com.dortano.core.network.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import connectivity.ConnectionState
import kotlinx.coroutines.flow.Flow

/**
 * Callers get either the raw shared stream or a lifecycle-aware, deduplicated one.
 */
@Instrumented
interface NetworkConnectionRepository {

    /**
     * A shared, "hot", flow of network connection changes.
     *
     * Multiple downstream observers will use the same internal connection observer. The connection observer will be
     * only kept alive 10000ms after the last downstream observer stops observing. The last emitted value will also be
     * shared.
     */
    fun sharedConnection(): Flow<ConnectionState>

    /**
     * Only emits distinct connection states, and always the first one when the consumer starts listening.
     *
     * It will stop listening to the network connection if the application goes into the background and the pipeline
     * will start from scratch and emit the first network connection state when the app enters the foreground again.
     */
    fun distinctConnection(): Flow<ConnectionState>
}
