/*
 * Ad playback states, each carrying a fixed integer code from 0 to 3.
 */
package com.sky.core.player.sdk.common

enum class AdStateCode(val code: Int) {
    MainContent(0),
    Advert(1),
    PreAdBreak(2),
    PostAdBreak(3)
}
