/*
 * Reacts to a change in user entitlements by clearing the stored refresh policies. The clearing
 * runs in a coroutine launched in the injected scope on the main dispatcher.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.UserEntitlementsObserver
import com.dortano.feature.browse.repository.RefreshPolicyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
class BrowseUserEntitlementRefreshObserver(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val refreshPolicyRepository: RefreshPolicyRepository,
) : UserEntitlementsObserver {

    override fun onChanged() {
        // Returns without waiting; the clearing happens asynchronously in the supplied scope, so
        // callers cannot assume the policies are gone once onChanged returns.
        scope.launch(dispatcherProvider.main()) {
            refreshPolicyRepository.clearRefreshPolicies()
        }
    }
}
