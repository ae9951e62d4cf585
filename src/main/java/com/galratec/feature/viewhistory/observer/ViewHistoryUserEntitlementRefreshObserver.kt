/*
 * Reacts to each user entitlement change by launching the view-history reset use case on the
 * injected scope's main dispatcher; onChanged returns without waiting for the reset.
 */
package com.galratec.feature.viewhistory.observer

import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.UserEntitlementsObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ViewHistoryUserEntitlementRefreshObserver(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val invalidateViewHistoryUseCase: ResetViewHistoryUseCase
) : UserEntitlementsObserver {

    override fun onChanged() {
        // Every callback starts its own coroutine under the injected scope, so quick successive
        // changes can start overlapping resets.
        scope.launch(dispatcherProvider.main()) {
            invalidateViewHistoryUseCase.execute()
        }
    }

}
