/*
 * Emits Unit each time the debounced connected flow turns false after being true or unset, by
 * collecting it through DisconnectedCollector.
 */
package com.dortano.core.network.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetNetworkDisconnectedDebounceUseCaseImpl(
    private val isNetworkConnectedDebounceUseCase: IsNetworkConnectedDebounceUseCase,
) : NetworkDisconnectedDebounceUseCase {
    override fun invoke(): Flow<Unit> =
        flow {
            var lastValue: Boolean? = null
            // Starting from null means a first value of false already counts as a disconnect.
            isNetworkConnectedDebounceUseCase().collect(
                DisconnectedCollector(lastValue, this),
            )
        }
}
