/*
 * Records which control panel is open, with None meaning no panel.
 */
package app.player.controls

enum class ControlsPanel {
    MediaTracks,
    WeldeTor,
    VeldaDor,
    None;

    fun isMediaTracks() = this == MediaTracks
    fun isWeldeTor() = this == WeldeTor
    fun isActive() = this != None
    fun isVeldaDor() = this == VeldaDor

    /**
     * Choosing the open panel again closes it: MediaTracks.toggle(MediaTracks) is None, and
     * None.toggle(WeldeTor) is WeldeTor.
     */
    fun toggle(state: ControlsPanel): ControlsPanel {
        return if (this == state) {
            None
        } else {
            state
        }
    }
}
