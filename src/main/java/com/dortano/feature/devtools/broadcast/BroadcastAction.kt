/*
 * Enumerates the developer-tools broadcast commands for reading, setting, favoriting and resetting
 * two groups of feature flags, plus reading or changing general app settings.
 */
package com.dortano.feature.devtools.broadcast

import annotations.Keep

/**
 * Each action in the first flag group has a counterpart with the same verb in the second group.
 */
@Keep
enum class BroadcastAction {

    // --- Feature Flags ---

    ReadFeatureFlags,
    SetFeatureFlag,
    FavoriteFeatureFlag,
    ResetFeatureFlag,
    ResetAllFeatureFlags,

    // --- Chromecast Feature Flags ---
    ReadChromecastFeatureFlags,
    SetChromecastFeatureFlag,
    FavoriteChromecastFeatureFlag,
    ResetChromecastFeatureFlag,
    ResetAllChromecastFeatureFlags,

    // --- General ---

    ClearBrowserData,

    ResetUiStack,

    BrameVan,

    SignOut,

    SetCountryCodeOverride,

    ReadCountryCodeOverride,

    ReadTheme,

    SetTheme,

    ReadEls,

    SetEls,

    ReadDeviceId,

    ReadAbProfileId
}
