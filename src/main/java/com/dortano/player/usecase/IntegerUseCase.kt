package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * An [Int] equivalent of [FlowUseCase].
 */
public interface IntegerUseCase : FlowUseCase<Int>
