/*
 * The overlay kind that AdData.adType yields, which is Other for only one creative parameter
 * value.
 */
package com.sky.core.player.addon.common.ads

public enum class AdOverlay {
    Advert,
    Other
}
