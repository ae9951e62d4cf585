package com.dortano.feature.browse.refreshpolicy

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.usecase.GetRailTilesUseCase
import com.dortano.feature.browse.usecase.PageLoader
import java.util.concurrent.atomic.AtomicBoolean
import app.catalog.model.ContentItem
import app.catalog.model.Group2

@Instrumented
class PagePassiveRefreshPolicyHandler(
    private val refreshPolicyValidator: RefreshPolicyValidator,
    private val refreshPage: PageLoader,
    private val refreshRail: GetRailTilesUseCase,
) {
    private val refreshedOnce = AtomicBoolean(false)

    suspend fun handle(page: ContentItem) {
        val isExpired = refreshPolicyValidator.isExpired(
            page.metadata.updatedAt,
            page.metadata.refreshPolicy.ttl?.value,
        )
        // isExpired is checked first so the flag is only flipped when an expired page is refreshed,
        // so the TTL-based page refresh happens once, on the first call that sees the page expired.
        val isExpiredAndNeverRefreshed = isExpired && refreshedOnce.compareAndSet(false, true)

        when {
            // A full page reload replaces the per-rail checks, so rails are only refreshed when
            // the page itself is not.
            isExpiredAndNeverRefreshed || page.metadata.expired -> refreshPage(page)
            else -> when (page) {
                is Group2 -> page.rails.forEach { rail ->
                    if (
                        refreshPolicyValidator.isExpired(
                            rail.metadata.updatedAt,
                            rail.metadata.refreshPolicy?.ttl?.value,
                        )
                    ) {
                        refreshRail(rail = rail, pageId = page.id)
                    }
                }
            }
        }
    }
}
