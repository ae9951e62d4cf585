/*
 * Describes a player failure by an optional code, a type, an optional message and whether it is
 * fatal, and formats the code with a CVF_ prefix.
 */
package app.playback.error

class PlayerException(
        private val errorCode: String?,
        val errorType: ErrorType,
        val customMessage: String? = null,
        private val isFatal: Boolean = true,
        override val cause: Throwable? = null
) : Exception() {
    val formattedCode: String
        get() = "CVF_${errorCode ?: "-1"}"

    override fun toString(): String {
        return "Exception type:${errorType.name}; code:$formattedCode; isFatal:$isFatal; message: $customMessage"
    }

    /**
     * An empty companion lets other code attach extension members callable on PlayerException
     * itself.
     */
    companion object
}
