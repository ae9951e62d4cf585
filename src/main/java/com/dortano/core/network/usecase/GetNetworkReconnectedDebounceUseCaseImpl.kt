/*
 * Emits Unit each time the debounced connected flow turns true right after a false, by collecting
 * it through ReconnectedCollector.
 */
package com.dortano.core.network.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetNetworkReconnectedDebounceUseCaseImpl(
    private val isNetworkConnectedDebounceUseCase: IsNetworkConnectedDebounceUseCase,
) : NetworkReconnectedDebounceUseCase {
    override fun invoke(): Flow<Unit> =
        flow {
            var lastValue: Boolean? = null
            // Starting from null means a first value of true is not a reconnect, because a false
            // must come first.
            isNetworkConnectedDebounceUseCase().collect(
                ReconnectedCollector(lastValue, this),
            )
        }
}
