package com.dortano.core.network.usecase

import core.usecase.FlowUseCase

/**
 * Use case for getting a debounced network status.
 */
interface IsNetworkReconnectedDebounceUseCase : FlowUseCase<Boolean>
