/*
 * Suspending use-case contract whose invoke yields the limited ad tracking flag.
 */
package com.dortano.feature.advertising.usecase

import core.usecase.SuspendUseCase

interface GetLimitedAdTrackingEnabledUseCase : SuspendUseCase<Boolean>
