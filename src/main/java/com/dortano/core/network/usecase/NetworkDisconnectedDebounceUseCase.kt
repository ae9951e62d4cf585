package com.dortano.core.network.usecase

import core.usecase.FlowUseCase

/**
 * Use case to retrieve a debounced flow for network disconnection status events.
 *
 * This ensures network disconnection of >2s in duration has occurred
 */
interface NetworkDisconnectedDebounceUseCase : FlowUseCase<Unit>
