/*
 * Declares the lock and unlock handlers for the player overlay.
 */
package app.ui.overlays

interface PlayerOverlayCallbacks {
    fun handleLock()
    fun handleUnlock()
}
