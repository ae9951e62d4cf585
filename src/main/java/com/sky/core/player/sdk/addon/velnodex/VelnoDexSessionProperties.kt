/*
 * Session properties built from a primary URL, with the given user agent applied at construction.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.`Session$SessionProperties` as SessionProperties

class VelnoDexSessionProperties(
    primaryUrl: String,
    userAgent: String
) : SessionProperties(primaryUrl) {
    init {
        this.userAgent(userAgent)
    }
}
