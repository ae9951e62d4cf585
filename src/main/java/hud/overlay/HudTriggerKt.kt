/*
 * Returns true for ButtonClick or Seek and false only for None.
 */
package hud.overlay

fun HudTrigger.isNotNone(): Boolean {
    return this != HudTrigger.None
}
