/*
 * Wraps an Int code, and the private constructor limits instances to the touch and keyboard
 * constants.
 */
package app.input

@JvmInline
value class InputType private constructor(val value: Int) {

    override fun toString(): String {
        return when (this) {
            touch -> "Touch"
            keyboard -> "Keyboard"
            else -> "Error"
        }
    }

    companion object {
        val touch = InputType(1)
        val keyboard = InputType(2)
    }
}
