/*
 * Stream formats paired with their manifest extension: m3u8 for HLS, mpd for DASH.
 */
package com.sky.core.player.addon.common.playout

enum class CommonStreamFormatType(val extension: String) {
    HLS(extension = "m3u8"),
    DASH(extension = "mpd")
}
