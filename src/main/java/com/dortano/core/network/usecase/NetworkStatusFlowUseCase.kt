package com.dortano.core.network.usecase

import connectivity.ConnectionState
import core.usecase.FlowUseCase

/**
 * Use case for observing the network connection state as a flow.
 */
interface NetworkStatusFlowUseCase : FlowUseCase<ConnectionState>
