package hud

/**
 * Events the HUD presenters dispatch to the HUD.
 */
sealed class HudEvent {
    /**
     * Resets the HUD (e.g. a dismissed binge when seeking back before its trigger); the position
     * to reset to, or null for none.
     */
    data class Reset(val position: Long?) : HudEvent()

    /**
     * Playback reached the asset's bookmark.
     */
    data object BookmarkReached : HudEvent()
}
