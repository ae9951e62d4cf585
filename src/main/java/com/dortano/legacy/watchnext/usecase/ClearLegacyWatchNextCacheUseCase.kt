/*
 * Suspend use case with no parameters that clears cached legacy watch-next data.
 */
package com.dortano.legacy.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ClearLegacyWatchNextCacheUseCase : SuspendUseCase<Unit>
