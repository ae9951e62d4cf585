/*
 * Contract for scheduling work in a caller-supplied coroutine scope, driven by the given input.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.RefreshDrareLiaSchedulerInput
import kotlinx.coroutines.CoroutineScope

public interface RefreshDrareLiaScheduler {
    public suspend fun schedule(scope: CoroutineScope, refreshDrareLiaSchedulerInput: RefreshDrareLiaSchedulerInput)
}
