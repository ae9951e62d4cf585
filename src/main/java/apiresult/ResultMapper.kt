/*
 * Extension functions over EitherNet ApiResult that transform results and read HTTP details from
 * them. flatMap and mapSuccess build a new result, then retag it through withRequestAndResponse
 * with the source's OkHttp Request and Response. This lets getHeader still read headers after a
 * mapping.
 */
package apiresult

import com.slack.eithernet.ApiResult
import com.slack.eithernet.tag
import okhttp3.Request
import okhttp3.Response
import kotlin.reflect.KClass

fun <SourceApiResult : ApiResult<*, *>, Target : Any, TargetError : Throwable>
        SourceApiResult.flatMap(mapper: (SourceApiResult) -> ApiResult<Target, TargetError>): ApiResult<Target, TargetError> {
    // The mapper gets the whole source result, whatever its subtype; its output is then tagged
    // with only the source's Request and Response.
    return mapper(this).withRequestAndResponse(this)
}

// Carries the Request and Response tags of the source result over to this result.
private fun <T : Any, E : Any> ApiResult<T, E>.withRequestAndResponse(sourceApiResult: ApiResult<*, *>): ApiResult<T, E> {

    // Tags missing on the source are skipped, so this map may stay empty.
    val tags = mutableMapOf<KClass<*>, Any>()
    sourceApiResult.tag(Request::class)?.let {
        tags[Request::class] = it
    }
    sourceApiResult.tag(Response::class)?.let {
        tags[Response::class] = it
    }

    val immutableTags = tags.toMap()

    // Each subtype has its own withTags, so every case is named to keep the result type.
    return when (this) {
        is ApiResult.Failure.ApiFailure -> this.withTags(immutableTags)
        is ApiResult.Failure.HttpFailure -> this.withTags(immutableTags)
        is ApiResult.Failure.NetworkFailure -> this.withTags(immutableTags)
        is ApiResult.Failure.UnknownFailure -> this.withTags(immutableTags)
        is ApiResult.Success -> this.withTags(immutableTags)
    }
}

/**
 * Null when there is no Response tag or the header is missing.
 */
fun <S : Any, T : Any> ApiResult<S, T>.getHeader(header: String): String? {
    return this.tag(Response::class)?.header(header)
}

fun <S : Any, T : Any> ApiResult<S, T>.isHttpErrorWithCodeIn(httpCodes: List<Int>): Boolean {
    // False for Success and for every non-HTTP failure.
    return this is ApiResult.Failure.HttpFailure && httpCodes.contains(code)
}

fun <S : Any, T : Any> ApiResult<S, T>.isHttpErrorWithCodes(vararg httpCodes: Int): Boolean {
    return isHttpErrorWithCodeIn(httpCodes.asList())
}

fun <Source : Any, Target : Any, Error : Throwable> ApiResult<Source, Error>.mapSuccess(
    mapper: ApiResult<Source, Error>.(Source) -> Target
): ApiResult<Target, Error> {
    // Failures pass through unchanged; only a Success is mapped and retagged.
    return when (this) {
        is ApiResult.Failure -> this
        is ApiResult.Success -> ApiResult.success(mapper(value)).withRequestAndResponse(
            this
        )
    }
}
