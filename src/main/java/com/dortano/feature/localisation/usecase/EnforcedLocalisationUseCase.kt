/*
 * Declares a use case whose result is a flow of Boolean values.
 */
package com.dortano.feature.localisation.usecase

import core.usecase.FlowUseCase

public interface EnforcedLocalisationUseCase : FlowUseCase<Boolean>
