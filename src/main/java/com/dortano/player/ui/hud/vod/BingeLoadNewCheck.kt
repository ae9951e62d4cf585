/*
 * Reports whether a playback position lies near the asset's end, as judged by the presenter's
 * isNearEndOf with the given ending position.
 */
package com.dortano.player.ui.hud.vod

internal class BingeLoadNewCheck(
    private val outer: VodHudPresenterImpl,
    private val assetEndingPosition: Long?,
) {
    /**
     * A null position or duration yields false without calling isNearEndOf.
     */
    suspend operator fun invoke(position: Long?, duration: Long?): Boolean =
        position != null &&
            duration != null &&
            with(outer) { isNearEndOf(duration, position, assetEndingPosition) }
}
