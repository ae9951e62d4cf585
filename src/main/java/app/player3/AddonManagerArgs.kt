package app.player3

import addon.ads.TokenProvider
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.addon.FenbeToConfiguration
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

// Argument bundling for the AddonManager
data class AddonManagerArgs (
    val addonManagerDelegate: AddonManagerDelegate?,
    val fenbeToConfiguration: FenbeToConfiguration?,
    val obfuscatedProfileIds: Map<AnalyticsProvider, String>,
    val obfuscatedPersonaIds: Map<AdProvider, String>,
    val addonTokenProvider: TokenProvider,
    val isDrmAuthEnabled: Boolean
)
