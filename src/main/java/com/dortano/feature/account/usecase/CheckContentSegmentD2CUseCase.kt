/*
 * Marks as deprecated a no-input suspending use case returning a Boolean.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

@Deprecated("")
interface CheckContentSegmentD2CUseCase : SuspendUseCase<Boolean>
