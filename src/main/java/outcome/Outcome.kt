package outcome

/**
 * The result of a call that either produced a value or failed with an error. Sealed, so a `when`
 * over Success and Failure is exhaustive.
 */
sealed interface Outcome<out T, out E> {

    data class Success<out T>(val value: T) : Outcome<T, Nothing>

    data class Failure<out E>(val error: E) : Outcome<Nothing, E>
}
