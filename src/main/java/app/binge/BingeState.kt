/*
 * Holds two flags, both false by default: visibility and binging.
 */
package app.binge

data class BingeState(
    val isVisible: Boolean = false,
    val isBinging: Boolean = false,
)
