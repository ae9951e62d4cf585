/*
 * Turns a network Result into strings: a JSON list of section names and card ids for a successful
 * products response, a status code and message pair for any result, and the request path plus
 * query taken from the OkHttp Response tagged on the result.
 */
package errors2

import errors.model.ErrorDetail
import errors.model.ErrorPayload
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Response
import paywall2.ProductsCardsDto
import app.apiresult.Result
import app.apiresult.tag

/**
 * Any failure gives an empty string. On success, a null section name or card id becomes an empty
 * string, while a section with null cards keeps access null.
 */
fun Result<ProductsCardsDto, Throwable>.serializeErrors(json: Json): String =
    if (this is Result.Success) {
        val errorList: List<ErrorPayload> = value.sections.map { sections ->
            ErrorPayload(
                sectionName = sections.shortName.orEmpty(),
                access = sections.cards?.map { ErrorDetail(it.staticId.orEmpty()) },
            )
        }
        json.encodeToString(errorList)
    } else {
        ""
    }

/**
 * Only HttpFailure reports a real status code; the other failures use "0".
 */
fun Result<*, Throwable>.toStatusPair(): Pair<String, String> = when (this) {
    is Result.Success -> "200" to "Ok"
    is Result.Failure.ApiFailure -> "0" to "ApiFailure: ${error.message}"
    is Result.Failure.HttpFailure -> "$code" to "HttpFailure: with code: ${error?.message}"
    is Result.Failure.NetworkFailure -> "0" to "NetworkFailure: ${error.message}"
    is Result.Failure.UnknownFailure -> "0" to "UnknownFailure: ${error.message}"
}

fun Result<*, Throwable>.requestPathAndQuery(): String {
    val response = tag(Response::class)
    val encodedPath = response?.request?.url?.encodedPath.orEmpty()
    val encodedQuery = response?.request?.url?.encodedQuery
    // For example, path /a/b with query x=1 gives /a/b?x=1. An absent or empty query adds no
    // question mark, and no tagged response gives an empty string.
    val query = if (!encodedQuery.isNullOrEmpty()) "?$encodedQuery" else ""
    return "$encodedPath$query"
}
