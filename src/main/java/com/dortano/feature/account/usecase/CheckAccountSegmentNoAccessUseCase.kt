/*
 * Suspending Boolean contract; its implementation looks for a NO_ACCESS account segment.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

public interface CheckAccountSegmentNoAccessUseCase : SuspendUseCase<Boolean>
