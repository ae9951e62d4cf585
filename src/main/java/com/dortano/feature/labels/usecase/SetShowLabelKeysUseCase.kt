/*
 * Use case that takes a Boolean to switch label-key display and returns Unit.
 */
package com.dortano.feature.labels.usecase

import core.usecase.SuspendUseCaseWithParams

public interface SetShowLabelKeysUseCase : SuspendUseCaseWithParams<Unit, Boolean>
