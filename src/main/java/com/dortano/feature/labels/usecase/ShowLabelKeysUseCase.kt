/*
 * Use case with no parameters that reports whether label keys are shown.
 */
package com.dortano.feature.labels.usecase

import core.usecase.SuspendUseCase

public interface ShowLabelKeysUseCase : SuspendUseCase<Boolean>
