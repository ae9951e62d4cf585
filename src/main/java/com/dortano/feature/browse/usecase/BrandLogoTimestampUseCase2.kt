/*
 * Declares one suspending call that updates a timestamp for a group id.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface BrandLogoTimestampUseCase2 {
    suspend fun updateTimestamp(groupId: String)
}
