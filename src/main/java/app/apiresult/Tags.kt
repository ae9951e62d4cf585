package app.apiresult

import kotlin.reflect.KClass

/**
 * Tags a [Result] carries (for example the okhttp Request and Response it came from), keyed by
 * their class. An empty map stays the shared empty map; any other is copied so later changes to
 * the caller's map do not reach the result.
 */
internal fun Map<KClass<*>, Any>.toTagMap(): Map<KClass<*>, Any> =
    if (isEmpty()) emptyMap() else toMap()

/** The tags of any kind of [Result]. */
val Result<*, *>.tags: Map<KClass<*>, Any>
    get() = when (this) {
        is Result.Success -> tags
        is Result.Failure.ApiFailure -> tags
        is Result.Failure.HttpFailure -> tags
        is Result.Failure.NetworkFailure -> tags
        is Result.Failure.UnknownFailure -> tags
    }

/** The tag of the given class on this result, or null when it carries none. */
fun <T : Any> Result<*, *>.tag(klass: KClass<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return tags[klass] as T?
}

/** The tag of type [T] on this result, or null when it carries none. */
inline fun <reified T : Any> Result<*, *>.tag(): T? = tag(T::class)
