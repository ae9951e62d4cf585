/*
 * Answers true when any of the account's segments is listed in the configured entitlements-refresh
 * segments.
 */
package com.dortano.feature.entitlementsrefresh

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import provider.ConfigsProvider

@Instrumented
class ShouldRefreshEntitlementsUseCaseImpl(
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val configs: ConfigsProvider,
) : ShouldRefreshEntitlementsUseCase {

    override suspend operator fun invoke(): Boolean {
        val entitilementsSegments = configs.get().entitlementsRefreshConfig().segments()
        val accountSegments = getAccountSegmentsUseCase.execute()

        // Account segments are trimmed and uppercased, but config segments are not; for example, "
        // vip " matches "VIP". No account segments give false.
        return accountSegments.any { entitilementsSegments.contains(it.trim().uppercase()) }
    }
}
