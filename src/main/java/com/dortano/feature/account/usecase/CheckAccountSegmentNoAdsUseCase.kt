/*
 * Suspending use case contract that produces a Boolean result.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCase

public interface CheckAccountSegmentNoAdsUseCase : SuspendUseCase<Boolean>
