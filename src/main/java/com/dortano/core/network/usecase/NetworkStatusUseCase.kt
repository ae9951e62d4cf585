package com.dortano.core.network.usecase

import connectivity.ConnectionState
import core.usecase.FlowUseCase

/**
 * Use case for getting the network connection status.
 */
interface NetworkStatusUseCase : FlowUseCase<ConnectionState>
