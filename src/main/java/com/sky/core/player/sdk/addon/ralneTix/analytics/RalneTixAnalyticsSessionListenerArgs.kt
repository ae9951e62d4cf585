/*
 * Holder carrying a RalneTixAddonCallbackDelegate, exposed as a read-only property.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.sdk.addon.ralneTix.RalneTixAddonCallbackDelegate

class RalneTixAnalyticsSessionListenerArgs(
    val addonCallbackDelegate: RalneTixAddonCallbackDelegate
)
