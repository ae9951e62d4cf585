/*
 * Maps integer codes 0, 1 and 2 to startup states; from throws IllegalArgumentException for any
 * other code.
 */
package app.startinfo

enum class StartupState(
    val value: Int,
) {
    Started(0),
    Error(1),
    FirstFrameDrawn(2),
    ;

    companion object {
        fun from(value: Int) = entries.find { it.value == value }
            ?: throw IllegalArgumentException("Unknown startup state value: $value")
    }
}
