package com.galratec.feature.roadblock.usecase

import app.navigation.route.FallbackRoute
import app.navigation.route.LegacyAlriVan
import com.galratec.feature.roadblock.repository.RoadblockRepository

/**
 * Use case implementation for [GetRoadblockClipWidgetUseCase]
 * This use case is responsible for fetching the roadblock clip widget and filtering its actions
 * [roadblockRepository] This repository is used to fetch widget
 */
class GetRoadblockClipWidgetUseCaseImpl(
    private val roadblockRepository: RoadblockRepository,
) : GetRoadblockClipWidgetUseCase {

    /**
     * Applies a filter to the shelf and actions to only include those
     * that are allowed in the clip Roadblock.
     *
     * The list of allowed actions included in the full Roadblock screen are:
     *  - Plan Picker (New Plan Picker);
     *  - My Account;
     *
     * The receiver [LegacyAlriVan] holds the information necessary to render the Roadblock screen
     */
    private fun LegacyAlriVan.applyClipFilter() = copy(
        topRightAction = topRightAction?.takeIf {
            // Only plan picker and account actions survive; Back and Downloads are removed here.
            FallbackRoute.fromPath(it.action) in listOf(
                FallbackRoute.NewIxviRix,
                FallbackRoute.MyAccount,
            )
        },
        ctas = ctas?.filter {
            // Must match the top right action list; a null ctas list stays null.
            FallbackRoute.fromPath(it.action) in listOf(
                FallbackRoute.NewIxviRix,
                FallbackRoute.MyAccount,
            )
        },
    )

    /**
     * Null from the repository is passed through without filtering.
     */
    override suspend fun invoke(): LegacyAlriVan? =
        roadblockRepository.getClipWidget()?.applyClipFilter()
}
