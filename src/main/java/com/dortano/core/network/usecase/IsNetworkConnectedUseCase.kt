package com.dortano.core.network.usecase

import core.usecase.FlowUseCase

/**
 * Use case to check the network connection state.
 */
interface IsNetworkConnectedUseCase : FlowUseCase<Boolean>
