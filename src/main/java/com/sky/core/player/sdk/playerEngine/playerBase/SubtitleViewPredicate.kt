/*
 * Singleton predicate that is true only for media3 SubtitleView instances and false for null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import androidx.media3.ui.SubtitleView

object SubtitleViewPredicate : (Any?) -> Boolean {
    override fun invoke(p1: Any?) = p1 is SubtitleView
}
