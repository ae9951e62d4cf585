/*
 * Declares VOD HUD actions, opening Nba on an optional tab and seeking, plus Nba load states.
 */
package com.dortano.player.ui.hud.vod

import app.rails2.RailType

interface VodHudController {
    fun openNba(selectedTab: RailType? = null)
    fun seekTo(positionInMilliseconds: Int, resumeOnSeek: Boolean = true)

    enum class NbaLoadStatus {
        NotReady, Loading, Ready
    }
}
