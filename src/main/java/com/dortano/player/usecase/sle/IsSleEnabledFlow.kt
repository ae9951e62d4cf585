/*
 * Declares a flow use case whose emitted values are Boolean flags.
 */
package com.dortano.player.usecase.sle

import core.usecase.FlowUseCase

public interface IsSleEnabledFlow : FlowUseCase<Boolean>
