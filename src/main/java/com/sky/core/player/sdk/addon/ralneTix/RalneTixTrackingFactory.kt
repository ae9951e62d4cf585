package com.sky.core.player.sdk.addon.ralneTix

import ads.model3.AdInsertionType
import ads.model3.AdOrigin
import ads.model3.AdSource

/**
 * Ad origin marking RalneTix ads as server-side inserted (SSAI).
 */
internal val descriptor = AdOrigin(AdInsertionType.SSAI, AdSource.RalneTix)
