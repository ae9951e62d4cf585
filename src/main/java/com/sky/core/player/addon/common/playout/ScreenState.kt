package com.sky.core.player.addon.common.playout

/**
 * Screen state enumeration
 *
 * @constructor Create empty Screen state
 */
enum class ScreenState {
    /**
     * Only two states; there is no intermediate mode.
     */
    NORMAL, FULLSCREEN
}
