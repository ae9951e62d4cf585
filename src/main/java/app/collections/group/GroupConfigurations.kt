/*
 * Holds the feature flags and timing values a group reads, each with a default so an instance can
 * be built with no arguments.
 */
package app.collections.group

import app.collections.ui.TileColumnSpan
import kotlin.time.Duration

/**
 * The four Duration fields default to Duration.ZERO, and gamingTileColumnSpan stays null unless a
 * span is given.
 */
data class GroupConfigurations(
    val isPersonaAutoplayPreviewEnabled: Boolean = true,
    val isKidProfile: Boolean = false,
    val isChromecastDrawerOpen: Boolean = false,
    val isPortraitTileRatioEnabled: Boolean = true,
    val shouldShowTooltip: Boolean = false,
    val numberedRailAutoplayDelay: Duration = Duration.ZERO,
    val showcaseTrailerDelay: Duration = Duration.ZERO,
    val showcaseTrailerExpandDelay: Duration = Duration.ZERO,
    val canPlaybackOnMobileNetwork: Boolean = false,
    val showTitleIfPossible: Boolean = true,
    val showcaseCarouselTrailerDelay: Duration = Duration.ZERO,
    val gamingTileColumnSpan: TileColumnSpan? = null,
)
