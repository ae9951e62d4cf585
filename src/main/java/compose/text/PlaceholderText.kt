/*
 * Sample strings for line measurement: ten 'H' characters, and two such lines joined by a newline.
 */
package compose.text

internal object PlaceholderText {

    private val SingleLine = "H".repeat(10)

    val singleLine: String
        get() = SingleLine

    private val MultiLine = "$SingleLine\n$SingleLine"

    val multiLine: String
        get() = MultiLine
}
