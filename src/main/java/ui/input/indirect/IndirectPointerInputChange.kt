package ui.input.indirect

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

/**
 * A change of position by a single indirect pointer.
 *
 * @param position The position of the pointer [id] when this [IndirectPointerInputChange] was generated.
 * @param previousPosition The previous position of the pointer [id] before this
 * [IndirectPointerInputChange] was generated.
 */
class IndirectPointerInputChange(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset,
    val pressed: Boolean,
    val pressure: Float,
    val previousUptimeMillis: Long,
    val previousPosition: Offset,
    val previousPressed: Boolean
) {
    /**
     * Returns `true` when [consume] has already been called, and `false` otherwise.
     */
    var isConsumed: Boolean = false
        /**
         * Only consume() can change it. Once true, nothing in this class resets it.
         */
        private set

    /**
     * Can be called more than once; later calls leave isConsumed true.
     */
    fun consume() {
        isConsumed = true
    }

    /**
     * isConsumed is read at call time, so the output changes after consume().
     */
    override fun toString(): String =
        "IndirectPointerInputChange(" +
            "id=$id, " +
            "uptimeMillis=$uptimeMillis, " +
            "position=$position, " +
            "pressed=${pressed}, " +
            "pressure=$pressure, " +
            "previousUptimeMillis=$previousUptimeMillis, " +
            "previousPosition=$previousPosition, " +
            "previousPressed=${previousPressed}, " +
            "isConsumed=${isConsumed})"
}
