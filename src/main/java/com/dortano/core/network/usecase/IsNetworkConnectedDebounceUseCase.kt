package com.dortano.core.network.usecase

import core.usecase.FlowUseCase

/**
 * Use case to retrieve a debounced flow for network status. It will only emit a false value if the value has
 * stayed false for 2 seconds.
 */
interface IsNetworkConnectedDebounceUseCase : FlowUseCase<Boolean>
