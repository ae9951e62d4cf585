/*
 * Hands refresh policy calls to RefreshPolicyDataSource. Recording an event removes the pages
 * stored under that event name, and clearing removes all pages.
 */
package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.db.datasource.RefreshPolicyDataSource

@Instrumented
class RefreshPolicyRepositoryImpl(
    private val refreshPolicyDatabaseDataSource: RefreshPolicyDataSource
) : RefreshPolicyRepository {

    override suspend fun recordRefreshPolicyEvent(refreshPolicyEventName: String) {
        refreshPolicyDatabaseDataSource.removePagesByEvent(refreshPolicyEventName)
    }

    override suspend fun clearRefreshPolicies() {
        refreshPolicyDatabaseDataSource.removePages()
    }
}
