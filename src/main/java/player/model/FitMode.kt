/*
 * Two fit choices, visible only inside the module.
 */
package player.model

internal enum class FitMode {
    FIT_HEIGHT,
    FIT_WIDTH,
}
