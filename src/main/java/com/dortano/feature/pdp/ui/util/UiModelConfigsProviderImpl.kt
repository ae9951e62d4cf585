/*
 * Builds the settings the product detail page UI needs for one asset. It reads the app config
 * once, checks several feature flags and calls account, persona and segment use cases one after
 * another, then packs the results into a UiModelConfigs. The class keeps no state of its own
 * between calls, so each fetch reflects the flags and config current at that moment.
 */
package com.dortano.feature.pdp.ui.util

import com.dortano.feature.account.usecase.AccountSegmentFlagUseCase
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCase
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import appconfig.AppConfig
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import badging2.BadgingMapperParams
import badging2.UiModelFlags
import app.provider.Provider
import qe.AssetUtils
import app.catalog2.LinkedEpisodesMarker

internal class UiModelConfigsProviderImpl(
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
    private val checkAccountSegmentUHDUseCase: AccountSegmentFlagUseCase,
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val getCurrentPersonaAutoplayPreviewsUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase,
    private val checkAccountSegmentNoAdsUseCase: CheckAccountSegmentNoAdsUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
) : AssetFetcher {

    /**
     * Only the content-segment match depends on the asset. Every other value comes from the
     * config, the feature flags or the current user and persona.
     */
    override suspend fun fetch(asset: LinkedEpisodesMarker): UiModelConfigs {
        // The config is read once here, so every limit and threshold below comes from the same
        // config object.
        val appConfig = configs.get()
        // The increased cast size only applies when its feature flag is on
        val maxCastSize = appConfig.castLimits.increasedMax
            .takeIf { featureFlags.isEnabled(FeatureFlag.IncreasedCastSize) }
            ?: appConfig.castLimits.defaultMax

        val isTrailerEnabled = getCurrentPersonaAutoplayPreviewsUseCase.execute()
        // first() waits for the flow's first value and then stops collecting. Later emissions do
        // not change the returned configs.
        val belleRo = getBelleRoUseCase().first()
        val ratingMinFreshValue = appConfig.freshRatingThreshold()
        val hasNoAdsAccountSegment = checkAccountSegmentNoAdsUseCase.execute()
        val userContentSegments = getContentSegmentsUseCase.execute()
        // The fallback tile background image from the config is later passed as
        // tileFallbackBackgroundImageUrl.
        val contentRatings = appConfig.tileFallbackBackgroundImage
        val contentMetadata = appConfig.contentMetadata
        // Because && short-circuits, the UHD account segment check runs only when the Support4K
        // flag is on. Both must be true for 4K badges.
        val canDisplay4kBadges = featureFlags.isEnabled(FeatureFlag.Support4K) &&
                checkAccountSegmentUHDUseCase.execute()
        val isRatingSystemLogoEnabled = featureFlags.isEnabled(FeatureFlag.RatingSystemLogo)
        val badgingMapperParams = BadgingMapperParams(
            configBadging = contentMetadata,
            canDisplay4kBadges = canDisplay4kBadges,
            isRatingSystemLogoEnabled = isRatingSystemLogoEnabled,
        )
        val freeToPremiumNotice = featureFlags.isEnabled(FeatureFlag.FreeToPremiumNotice)
        val upcomingPdp = featureFlags.isEnabled(FeatureFlag.UpcomingPDP)

        // There are two threshold pairs: a general one and one for the free-to-premium notice.
        // Both go unchanged into UiModelFlags.
        val availabilityStartThreshold = appConfig.notPersistentBadgeMinutes
        val availabilityEndThreshold = appConfig.persistentBadgeDays
        val availabilityNoticeStartThreshold = appConfig.freeToPremiumNotPersistentBadgeMinutes
        val availabilityNoticeEndThreshold = appConfig.freeToPremiumPersistentBadgeDays

        // orEmpty turns a null segment list into an empty one, so checkContentSegments always gets
        // a list.
        val segments = AssetUtils.getContentSegments(asset).orEmpty()
        val contentSegmentsMatch = checkContentSegments(segments)

        // This UiModelFlags value combines the two flags, the asset's segment match and both
        // threshold pairs.
        val availabilityMapperParams = UiModelFlags(
            freeToPremiumNotice = freeToPremiumNotice,
            upcomingPdp = upcomingPdp,
            contentSegmentsMatch = contentSegmentsMatch,
            availabilityStartThreshold = availabilityStartThreshold,
            availabilityEndThreshold = availabilityEndThreshold,
            availabilityNoticeStartThreshold = availabilityNoticeStartThreshold,
            availabilityNoticeEndThreshold = availabilityNoticeEndThreshold,
        )
        // The result is built only from the locals above. Nothing in the class is changed.
        return UiModelConfigs(
            isTrailerEnabled = isTrailerEnabled,
            maxCastSize = maxCastSize,
            belleRo = belleRo,
            ratingMinFreshValue = ratingMinFreshValue,
            badgingMapperParams = badgingMapperParams,
            availabilityMapperParams = availabilityMapperParams,
            hasNoAdsAccountSegment = hasNoAdsAccountSegment,
            userContentSegments = userContentSegments,
            tileFallbackBackgroundImageUrl = contentRatings,
        )
    }
}
