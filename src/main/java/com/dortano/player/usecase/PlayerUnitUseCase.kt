package com.dortano.player.usecase

import core.usecase.FlowUseCase
import sn0.o0_2

/**
 * Flow use case emitting o0_2 values.
 */
internal interface PlayerUnitUseCase : FlowUseCase<o0_2>
