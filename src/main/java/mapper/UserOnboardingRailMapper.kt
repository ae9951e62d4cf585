package mapper

import app.onboarding.UserOnboardingCollectionRail
import app.onboarding.UserOnboardingItemUiModel
import app.onboarding.UserOnboardingRailUiModel

/**
 * The onboarding collections' rails as the onboarding screen shows them (written from its caller,
 * the onboarding view model): each tile keeps its ids and title, shows its asset image, and its
 * loading images are the background ones (or their fallbacks); no tile starts selected.
 */
object UserOnboardingRailMapper {
    fun map(rails: List<UserOnboardingCollectionRail>): List<UserOnboardingRailUiModel> = rails.map { rail ->
        UserOnboardingRailUiModel(
            railId = rail.railId,
            title = rail.title,
            items = rail.items.map { item ->
                val images = item.userOnboardingImages
                UserOnboardingItemUiModel(
                    railId = item.railId,
                    uuid = item.uuid,
                    title = item.title,
                    assetImage = images.assetImage,
                    assetLoadingPortraitImage = images.backgroundPortraitImage ?: images.backgroundPortraitFallbackImage,
                    assetLoadingLandscapeImage = images.backgroundLandscapeImage ?: images.backgroundLandscapeFallbackImage,
                    isSelected = false,
                    boundId = item.boundId,
                    unboundId = item.unboundId,
                    tileType = item.tileType,
                    editorialId = item.editorialId,
                )
            },
        )
    }
}
