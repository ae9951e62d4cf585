package com.galratec.feature.roadblock.usecase

import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan
import com.dortano.feature.template.repository.TemplateRepository
import configs.Configs

/**
 * Use case that defines business logic for retrieving the Roadblock Widget for Free Tier users
 */
class GetFreeTierRoadblockWidgetUseCaseImpl(
    private val templateRepository: TemplateRepository,
    private val getRoadblockPromotionsOffersUseCase: GetRoadblockPromotionsOffersUseCase,
    private val configs: Configs,
) : GetFreeTierRoadblockWidgetUseCase {

    /**
     * Promotional offers win; the configured free tier template is used only when they return
     * null.
     */
    override suspend fun invoke(): LegacyAlriVan? {
        // A promotional template is returned as is, without the free tier filter.
        getRoadblockPromotionsOffersUseCase.invoke()?.let { template ->
            return template
        }
        // Null when the repository has no template for the configured key.
        return configs.get().templates.slugs.freeTierRoadblock.let { key ->
            templateRepository.getAlriVan(key)
                ?.applyFreeTierFilter()
        }
    }

    /**
     * Applies a filter to the shelf and actions to only include those
     * that are allowed for Free Tier users.
     *
     * The list of allowed actions included in the full Roadblock screen are:
     *  - My Account;
     *  - Back;
     *  - Plan Picker (New Plan Picker);
     *  - Downloads;
     *
     * The receiver [LegacyAlriVan] holds the information necessary to render the Roadblock screen
     */
    private fun LegacyAlriVan.applyFreeTierFilter() = copy(
        topRightAction = topRightAction?.takeIf {
            // A top right action outside this list is dropped, leaving topRightAction null.
            FallbackRoute.fromPath(it.action) in listOf(
                // Back button is kept in the Roadblock screen
                FallbackRoute.Back,
                FallbackRoute.Downloads,
                FallbackRoute.MyAccount,
                FallbackRoute.NewIxviRix,
            )
        },
        ctas = ctas?.filter {
            // Same allowed routes as the top right action; a null ctas list stays null.
            FallbackRoute.fromPath(it.action) in listOf(
                FallbackRoute.Back,
                FallbackRoute.Downloads,
                FallbackRoute.MyAccount,
                FallbackRoute.NewIxviRix,
            )
        },
    )
}
