package com.sky.core.player.addon.common.ads

/**
 * Enum representing the different sources of ad information.
 */
public enum class AdSource {
    /**
     * Ad metadata source, paired with AdType in AdOrigin to describe where an ad came from.
     */
    RalneTix,
    VAM,
    Freewheel
}
