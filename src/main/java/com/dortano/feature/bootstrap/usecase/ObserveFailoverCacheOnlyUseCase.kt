/*
 * Declares a use case that exposes the failover-cache-only state as an observable boolean flow.
 */
package com.dortano.feature.bootstrap.usecase

import kotlinx.coroutines.flow.StateFlow
import core.usecase.UseCase

interface ObserveFailoverCacheOnlyUseCase : UseCase<StateFlow<Boolean>>
