/*
 * Android-backed pointer event that carries the source MotionEvent and its primary axis alongside
 * the changes. Construction throws on an empty change list.
 */
package ui.input.indirect

import android.view.MotionEvent

internal class AndroidIndirectPointerEvent(
    override val changes: List<IndirectPointerInputChange>,
    val primaryAxis: PrimaryDirectionalMotionAxis,
    override val pointerCount: Int,
    val motionEvent: MotionEvent
) : IndirectPointerEvent {
    init {
        require(changes.isNotEmpty()) {
            "changes cannot be empty"
        }
    }
}
