package app.apiresult

import okhttp3.Response

/**
 * Maps the value of a success; [transform] runs with the whole result as its receiver, so it can
 * read the result's tags (such as response headers). The success keeps its tags; a failure
 * passes through unchanged.
 */
inline fun <T : Any, E, R : Any> Result<T, E>.map(transform: Result<T, E>.(T) -> R): Result<R, E> =
    when (this) {
        is Result.Success -> Result.Success(transform(value), tags)
        is Result.Failure -> this
    }

/** The HTTP response this result came from, or null when it carries none (a network failure). */
fun Result<*, *>.getResponse(): Response? = tag(Response::class)

/**
 * Marks a Retrofit method that returns a [Result]: the call is answered through
 * network.adapters.ResultCallAdapterFactory and never throws on HTTP errors.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ResultCall

/**
 * Turns this result into another one through [transform], which sees the whole result (success
 * or failure) and decides what comes of it.
 */
inline fun <T, E, R, F> Result<T, E>.transform(transform: (Result<T, E>) -> Result<R, F>): Result<R, F> =
    transform(this)

/** Runs [action] with the value of a success (a failure runs nothing); the result is returned as it is. */
inline fun <T, E> Result<T, E>.onSuccess(action: (T) -> Unit): Result<T, E> =
    also { if (it is Result.Success) action(it.value) }
