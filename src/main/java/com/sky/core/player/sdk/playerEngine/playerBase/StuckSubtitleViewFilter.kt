/*
 * Predicate that is true only for media3 SubtitleView instances; null gives false.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import androidx.media3.ui.SubtitleView

internal object StuckSubtitleViewFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is SubtitleView
}
