package common.result

/** A success's value passed through [transform]; a failure is handed on unchanged. */
inline fun <T, F, R> Result<T, F>.map(transform: (T) -> R): Result<R, F> =
    fold({ Result.Success(transform(it)) }, { Result.Failure(it) })

/** A failure's error passed through [transform]; a success is handed on unchanged. */
inline fun <T, F, G> Result<T, F>.mapFailure(transform: (F) -> G): Result<T, G> =
    fold({ Result.Success(it) }, { Result.Failure(transform(it)) })

/** Runs [action] with a success's value; the result is handed on unchanged. */
inline fun <T, F> Result<T, F>.onSuccess(action: (T) -> Unit): Result<T, F> = also { if (it is Result.Success) action(it.value) }

/** Runs [action] with a failure's error; the result is handed on unchanged. */
inline fun <T, F> Result<T, F>.onFailure(action: (F) -> Unit): Result<T, F> = also { if (it is Result.Failure) action(it.error) }
