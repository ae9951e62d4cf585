/*
 * Distinguishes the overflow slot from per-item slots during subcomposition.
 */
package app.browse.topbar

internal enum class MenuSlot {
    MenuItem,
    Overflow,
}
