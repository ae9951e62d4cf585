/*
 * Refresh scheduling passes the caller's coroutine scope and input to the refresh policy handler,
 * so that handler decides the timing.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.RefreshDrareLiaSchedulerInput
import com.dortano.feature.browse.refreshpolicy.DrareLiaRefreshPolicyHandler
import kotlinx.coroutines.CoroutineScope

class DrareLiaRefreshScheduler(
    private val drareLiaRefreshPolicyHandler: DrareLiaRefreshPolicyHandler,
) : RefreshDrareLiaScheduler {
    override suspend fun schedule(
        scope: CoroutineScope,
        refreshDrareLiaSchedulerInput: RefreshDrareLiaSchedulerInput
    ) {
        // The handler starts its work in the caller's scope, so cancelling that scope also stops
        // it.
        drareLiaRefreshPolicyHandler.start(
            scope = scope,
            value = refreshDrareLiaSchedulerInput
        )
    }

}
