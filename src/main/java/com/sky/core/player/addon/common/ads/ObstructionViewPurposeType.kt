/*
 * Categories under which a friendly obstruction view can be registered.
 */
package com.sky.core.player.addon.common.ads

enum class ObstructionViewPurposeType {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
