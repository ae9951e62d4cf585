/*
 * Where an ad plays relative to the content: before, during or after it.
 */
package com.sky.core.player.addon.common.ads

public enum class AdPositionType {
    PreRoll,
    MidRoll,
    PostRoll
}
