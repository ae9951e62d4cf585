/*
 * Long-backed value class whose private constructor leaves only the four constants 0 to 3.
 */
package compose.text

@JvmInline
value class TextFlags private constructor(private val flags: Long) {
    companion object {
        val Zero = TextFlags(0L)
        val One = TextFlags(1L)
        val Two = TextFlags(2L)
        val Three = TextFlags(3L)
    }
}
