/*
 * Pairs each stitcher constant with its type string; for None that string is "NA" rather than the
 * constant's name.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
enum class SsaiStitcherType(val type: String) {
    Adobe("Adobe"),
    None("NA")
}
