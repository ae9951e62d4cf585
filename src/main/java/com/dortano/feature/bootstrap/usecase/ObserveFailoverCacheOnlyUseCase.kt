package com.dortano.feature.bootstrap.usecase

import kotlinx.coroutines.flow.t0_2
import core.usecase.UseCase

/**
 * Emits the flag that marks failover-cache-only mode.
 */
interface ObserveFailoverCacheOnlyUseCase : UseCase<t0_2<Boolean>>
