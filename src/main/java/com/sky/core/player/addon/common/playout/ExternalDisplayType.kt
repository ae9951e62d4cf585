/*
 * Lists the two kinds of external display this code distinguishes.
 */
package com.sky.core.player.addon.common.playout

public enum class ExternalDisplayType {
    REMOTE_DISPLAY,
    PIP
}
