/*
 * Exposes the current playback mode, the active ad overlay views, and a call to clear them.
 */
package hud.overlay

import app.ads.overlay.AdOverlayView
import playback.mode.PlaybackMode

interface HudOverlayState {
    val hudType: PlaybackMode
    val adOverlayViewList: List<AdOverlayView>
    fun clearOverlays()
}
