package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * A [FlowUseCase] of [Boolean].
 */
interface BooleanUseCase : FlowUseCase<Boolean>
