/*
 * Exception holding an error code and message, compared and hashed by value rather than identity.
 */
package playback3

class PlaybackError : Exception() {
    private var errorCode: Int = 0
    private var errorMessage: String? = null
    val response: Response2?
        get() = null

    class Response2

    /**
     * Ignores inherited Exception state such as cause and stack trace; only the three properties
     * decide equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlaybackError) return false

        if (errorMessage != other.errorMessage) return false
        if (errorCode != other.errorCode) return false
        if (response != other.response) return false

        return true
    }

    /**
     * Hashes the same properties equals compares, so equal errors hash alike; a null property
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = errorMessage?.hashCode() ?: 0
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + (response?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PeacockError(errorMessage=" + errorMessage + ", errorCode=" + errorCode + ", response=" + response + ")"

}
