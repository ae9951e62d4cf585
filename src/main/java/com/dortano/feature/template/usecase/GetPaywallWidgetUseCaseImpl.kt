/*
 * Fetches a paywall widget for the requested content segments, treating null segments as an empty
 * list. It then reduces the widget's actions to those that resolve to the Back route.
 */
package com.dortano.feature.template.usecase

import com.dortano.feature.template.repository.PaywallRepository
import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan

internal class GetPaywallWidgetUseCaseImpl(
    private val paywallRepository: PaywallRepository,
) : GetPaywallWidgetUseCase {

    override suspend operator fun invoke(params: GetPaywallWidgetUseCase.Params): LegacyAlriVan? {
        val widget = paywallRepository.getPaywallWidget(params.requiredContentSegments.orEmpty())
        return widget?.stripBackNavigation()
    }

    /**
     * Keeps only the CTAs and topRightAction whose destination is Back.
     */
    private fun LegacyAlriVan.stripBackNavigation(): LegacyAlriVan {
        // A path that fails to resolve gives null, which is not in this list, so such actions are
        // dropped too.
        val navAway = listOf(FallbackRoute.Back)

        val filteredTopRightAction = topRightAction
            ?.takeIf { FallbackRoute.fromPath(it.action) in navAway }

        val filteredCtas = ctas
            ?.filter { FallbackRoute.fromPath(it.action) in navAway }

        // A null CTA list stays null here rather than becoming empty.
        return copy(
            topRightAction = filteredTopRightAction,
            ctas = filteredCtas,
        )
    }
}
