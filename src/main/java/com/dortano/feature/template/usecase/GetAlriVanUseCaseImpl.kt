/*
 * Loads a LegacyAlriVan by slug and, when asked, prunes its actions. Each CTA and the top-right
 * action is kept only if its path resolves to a FallbackRoute. It is then removed if that route is
 * in a list chosen by the user's authentication state. Authentication is only queried on this
 * filtering path, after a widget was found.
 */
package com.dortano.feature.template.usecase

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.template.repository.TemplateRepository
import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan

internal class GetAlriVanUseCaseImpl(
    private val repository: TemplateRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
) : GetAlriVanUseCase {

    override suspend operator fun invoke(params: GetAlriVanUseCase.Params): LegacyAlriVan? {
        val widget = repository.getAlriVan(params.widgetSlug)

        return when {
            widget == null -> null
            !params.filterActions -> widget
            else -> {
                // Drop CTAs and top-right actions whose path does not map to a known route
                val ctas = widget.ctas?.filter { FallbackRoute.fromPath(path = it.action) != null }
                val topRightAction = widget.topRightAction
                    ?.takeIf { FallbackRoute.fromPath(path = it.action) != null }

                val isUserAuthenticated = isUserAuthenticatedUseCase.execute()

                // Despite the name, routes in this list are removed. For example, an authenticated
                // user with Signup and MyAccount CTAs keeps only MyAccount.
                val actionAllowList = if (isUserAuthenticated) {
                    listOf(FallbackRoute.Signup, FallbackRoute.Signin)
                } else {
                    listOf(FallbackRoute.MyAccount)
                }

                widget.copy(
                    ctas = excludeActionCtas(ctas = ctas, actions = actionAllowList) ?: emptyList(),
                    topRightAction = topRightAction
                        ?.takeIf { FallbackRoute.fromPath(path = it.action) !in actionAllowList },
                )
            }
        }
    }

    private fun excludeActionCtas(
        ctas: List<LegacyAlriVan.CTA>?,
        actions: List<FallbackRoute>,
    ): List<LegacyAlriVan.CTA>? = ctas?.filter { it.isCtaEnabled(actions = actions) }

    private fun LegacyAlriVan.CTA.isCtaEnabled(actions: List<FallbackRoute>): Boolean {
        val cta = FallbackRoute.fromPath(path = action)

        return cta !in actions
    }
}
