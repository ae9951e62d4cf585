package com.sky.core.player.sdk.addon.ralneTix

import com.sky.core.player.addon.common.ads.AdOrigin
import com.sky.core.player.addon.common.ads.AdSource
import com.sky.core.player.addon.common.ads.AdType

/**
 * One shared AdOrigin pairing AdType.SSAI with AdSource.RalneTix, built once at load.
 */
public val ralneTixAdOrigin: AdOrigin = AdOrigin(
    AdType.SSAI,
    AdSource.RalneTix
)
