package result

/**
 * The outcome of an operation: a [Success] holding a value of [T] or a [Failure] holding an error
 * of [E]. Failures are returned, not thrown, so callers handle both branches with a `when`.
 */
sealed class Result<out T, out E> {

    data class Success<out T>(val value: T) : Result<T, Nothing>()

    data class Failure<out E>(val error: E) : Result<Nothing, E>()

    val isSuccess: Boolean get() = this is Success

    val isFailure: Boolean get() = this is Failure

    /** The value of a success, or null for a failure. */
    fun getOrNull(): T? = when (this) {
        is Success -> value
        is Failure -> null
    }

    /** The error of a failure, or null for a success. */
    fun errorOrNull(): E? = when (this) {
        is Success -> null
        is Failure -> error
    }

    /** The value of a success, or what [onFailure] makes of the error. */
    inline fun getOrElse(onFailure: (E) -> @UnsafeVariance T): T = when (this) {
        is Success -> value
        is Failure -> onFailure(error)
    }

    /** Maps the value of a success; a failure passes through unchanged. */
    inline fun <R> map(transform: (T) -> R): Result<R, E> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    /** Maps the error of a failure; a success passes through unchanged. */
    inline fun <F> mapFailure(transform: (E) -> F): Result<T, F> = when (this) {
        is Success -> this
        is Failure -> Failure(transform(error))
    }

    /** Chains another result-producing step onto a success; a failure passes through unchanged. */
    inline fun <R> flatMap(transform: (T) -> Result<R, @UnsafeVariance E>): Result<R, E> = when (this) {
        is Success -> transform(value)
        is Failure -> this
    }

    /** Reduces both branches to one value. */
    inline fun <R> fold(success: (T) -> R, failure: (E) -> R): R = when (this) {
        is Success -> success(value)
        is Failure -> failure(error)
    }

    /** Runs [action] with the value of a success, then returns this result. */
    inline fun onSuccess(action: (T) -> Unit): Result<T, E> {
        if (this is Success) action(value)
        return this
    }

    /** Runs [action] with the error of a failure, then returns this result. */
    inline fun onFailure(action: (E) -> Unit): Result<T, E> {
        if (this is Failure) action(error)
        return this
    }
}
