package com.dortano.feature.collections.usecase

import core.usecase.SuspendUseCase

/**
 * Use case for resetting the cache data used to provide the content for Continue Watching rail.
 */
interface ClearContinueWatchingCacheUseCase : SuspendUseCase<Unit>
