package ui.input.indirect

/**
 * A pointer event from an indirect pointer input device.
 */
interface IndirectPointerEvent {
    val pointerCount: Int
    val changes: List<IndirectPointerInputChange>
}
