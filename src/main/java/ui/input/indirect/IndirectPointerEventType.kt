/*
 * Int-backed inline event kind. The private constructor restricts values to the four companion
 * constants, and equality compares the wrapped int.
 */
package ui.input.indirect

@JvmInline
internal value class IndirectPointerEventType private constructor(@Suppress("unused") private val value: Int) {
    companion object {
        val Other = IndirectPointerEventType(0)
        val Down = IndirectPointerEventType(1)
        val Up = IndirectPointerEventType(2)
        val Move = IndirectPointerEventType(3)
    }
}
