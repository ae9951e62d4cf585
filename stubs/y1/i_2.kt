// Stands in for Compose's Dp helpers under their shrunk name (androidx.compose.ui.unit): i(n) is
// n dp.
package y1

import androidx.compose.ui.unit.Dp

object i_2 {
    /** [value] density-independent pixels. */
    fun i(value: Int): Dp = Dp(value.toFloat())
}
