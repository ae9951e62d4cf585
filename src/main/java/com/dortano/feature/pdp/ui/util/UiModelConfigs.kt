/*
 * Bundles the configuration an AssetFetcher returns for an asset: a trailer toggle, a cast size
 * limit, a rating threshold, badging and availability parameters, account and content segments,
 * and a fallback tile background.
 */
package com.dortano.feature.pdp.ui.util

import badging2.BadgingMapperParams
import badging2.UiModelFlags
import appconfig.AppConfig
import ratings2.BelleRo

data class UiModelConfigs(
    val isTrailerEnabled: Boolean,
    val maxCastSize: Int,
    val belleRo: BelleRo?,
    val ratingMinFreshValue: Int,
    val badgingMapperParams: BadgingMapperParams,
    val availabilityMapperParams: UiModelFlags,
    val hasNoAdsAccountSegment: Boolean,
    val userContentSegments: List<String>,
    val tileFallbackBackgroundImageUrl: AppConfig.TileFallbackBackgroundImage,
)
