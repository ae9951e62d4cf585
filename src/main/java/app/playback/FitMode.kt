/*
 * Declares the two fit choices, FitHeight and FitWidth, with no attached logic.
 */
package app.playback

enum class FitMode {
    FitHeight, FitWidth,
}
