/*
 * Declares a use case exposing a flow of LocalisationChangeEvent values.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.LocalisationChangeEvent
import core.usecase.FlowUseCase

public interface LocalisationChangeUseCase : FlowUseCase<LocalisationChangeEvent>
