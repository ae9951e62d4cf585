/*
 * Sealed family of Throwable subclasses that all carry an error code. IoRequestException and
 * ParseRequestException also carry the Throwable that caused them as their cause, and the other
 * five cases carry no cause.
 */
package auth.verify

sealed class MediaType2(
    val errorCode: String,
) : Throwable() {
    class Live(errorCode: String) : MediaType2(errorCode = errorCode)
    class IoRequestException(override val cause: Throwable?, errorCode: String) : MediaType2(errorCode = errorCode)
    class Movie(errorCode: String) : MediaType2(errorCode = errorCode)
    class Trailer(errorCode: String) : MediaType2(errorCode = errorCode)
    class ParseRequestException(override val cause: Throwable?, errorCode: String) : MediaType2(errorCode = errorCode)
    class Episode(errorCode: String) : MediaType2(errorCode = errorCode)
    class Clip(errorCode: String) : MediaType2(errorCode = errorCode)
}
