/*
 * Reports the screen's pixel size and its orientation, which may also be Undefined.
 */
package app.appinfo

interface ScreenInfo {
    val orientation: Orientation
    val screenSize: ScreenSize
    enum class Orientation {
        Undefined,
        Portrait,
        Landscape
    }
}
