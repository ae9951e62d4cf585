/*
 * Fixed set of two screen modes, normal or fullscreen.
 */
package app.ads.playout

enum class ScreenMode {
    NORMAL,
    FULLSCREEN
}
