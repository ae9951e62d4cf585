/*
 * Names what caused a HUD change: nothing, a button click, or a seek.
 */
package hud.overlay

sealed class HudTrigger {
    data object None : HudTrigger()

    data object ButtonClick : HudTrigger()
    data object Seek : HudTrigger()
}
