package com.dortano.core.network.usecase

import core.usecase.FlowUseCase

/**
 * Use case to retrieve a debounced flow for network reconnection status events.
 *
 * This ensures network disconnection of >2s in duration has occurred.
 */
interface NetworkReconnectedDebounceUseCase : FlowUseCase<Unit>
