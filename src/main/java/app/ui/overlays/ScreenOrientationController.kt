/*
 * Covers a fixed orientation lock and an orientation toggle, as ActivityOrientationController
 * implements them.
 */
package app.ui.overlays

interface ScreenOrientationController {
    fun applyOrientationLock()
    fun toggleOrientation()
}
