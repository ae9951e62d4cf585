/*
 * Wraps an ErrorCode and an optional cause in an exception that exposes the code string and prints
 * the code and name.
 */
package app.playback.error

class CodedException(
        private val error: ErrorCode,
        override val cause: Throwable? = null
) : Exception(cause) {
    val errorCode: String
        get() = error.code

    override fun toString(): String {
        return "Exception code:${error.code}; name:${error.name};"
    }
}
