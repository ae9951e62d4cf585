package com.dortano.player.usecase

import core.usecase.FlowUseCase

/**
 * A [Long] equivalent of [IntegerUseCase].
 */
public interface LongUseCase : FlowUseCase<Long>
