/*
 * Volume callback whose default body does nothing, so implementers override it only when needed.
 */
package app.player.volume

interface VolumeListener {
    fun onVolumeChanged(volume: Float) {
    }
}
