/*
 * Names the subtitle style properties, plus a SOURCE entry, as separate constants.
 */
package com.sky.core.player.sdk.common

enum class SubtitleStyleProperty {
    TEXT_SIZE,
    TEXT_COLOR,
    BACKGROUND_COLOR,
    WINDOW_COLOR,
    FONT_FAMILY,
    FONT_STYLE,
    EDGE_TYPE,
    EDGE_COLOR,
    SOURCE
}
