package common.result

/**
 * Either a success holding a value of T or a failure holding an error of F.
 */
sealed class Result<T, F> {
    data class Success<T, F>(val value: T) : Result<T, F>()
    data class Failure<T, F>(val error: F) : Result<T, F>()

    /** Reduces both branches to one value: [ifRight] takes a success's value, [ifLeft] a failure's error. */
    inline fun <R> fold(ifRight: (T) -> R, ifLeft: (F) -> R): R = when (this) {
        is Success -> ifRight(value)
        is Failure -> ifLeft(error)
    }

    /** A success's value, or null for a failure. */
    fun getOrNull(): T? = (this as? Success)?.value
}
