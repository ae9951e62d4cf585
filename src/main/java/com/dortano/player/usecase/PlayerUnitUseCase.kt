package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * Flow use case emitting Unit values.
 */
internal interface PlayerUnitUseCase : FlowUseCase<Unit>
