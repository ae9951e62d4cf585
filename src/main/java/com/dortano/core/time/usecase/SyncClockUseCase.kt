/*
 * Suspending use case with a Boolean result that reports whether the clock sync succeeded.
 */
package com.dortano.core.time.usecase

import core.usecase.SuspendUseCase

interface SyncClockUseCase : SuspendUseCase<Boolean>
