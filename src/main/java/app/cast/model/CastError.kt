/*
 * Cast failures as a sealed Exception hierarchy: two cases carry a private error code, and one is
 * a singleton.
 */
package app.cast.model

/**
 * Various potential cast errors
 */
sealed class CastError : Exception() {

    data class EntitlementError(
        private val errorCode: String = "",
    ) : CastError()

    data class TalviTiaError(
        private val errorCode: String = "",
    ) : CastError()

    object UnknownError : CastError()

    companion object
}
