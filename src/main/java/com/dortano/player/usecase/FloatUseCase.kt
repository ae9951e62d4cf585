package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * A [Float] equivalent of [IntegerUseCase].
 */
public interface FloatUseCase : FlowUseCase<Float>
