/*
 * Fixed set of two display modes; adding one breaks every exhaustive when.
 */
package app.ads.playout

enum class DisplayMode {
    REMOTE_DISPLAY,
    PIP
}
