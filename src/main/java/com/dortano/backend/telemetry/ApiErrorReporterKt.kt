/*
 * Logs API failures and partial failures through Log2 under the "ApiErrors" tag, with an
 * ErrorReport marker that carries an error type and an optional host dependency. The request comes
 * from the Result's tags, and from it come the host attribute and a URL description. That
 * description prefers the path template of the Retrofit method's HTTP annotation when the request
 * carries an Invocation tag, and otherwise uses endpointOf. reportApiError takes its kind and
 * status text from the classifier functions, while reportPartialApiError always reports Service.
 */
package com.dortano.backend.telemetry

import app.apiresult.Result
import app.apiresult.tag
import logging.AttributedMarker
import logging.Log2
import logging.create as markerFactory
import okhttp3.Request
import okhttp3.Response
import app.report.ErrorReport
import app.report.ErrorReport.ErrorType
import retrofit2.Invocation
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HTTP
import retrofit2.http.OPTIONS
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

private fun Result<*, *>.resolveHostAttribute(): ErrorReport.Dependency? {
    val request = requestOrNull() ?: return null
    val host = request.url.host
    // Calls to localhost get no dependency, so the report carries no host attribute for them.
    return if (host == "localhost") {
        null
    } else {
        ErrorReport.Dependency.CustomDependency(interestingName = host)
    }
}

private fun Invocation.extractPath(): String? {
    // The first HTTP verb annotation found wins, and null comes back when the method has none.
    val declaredAnnotations = method().declaredAnnotations

    for (annotation in declaredAnnotations) {
        when (annotation) {
            is DELETE -> return annotation.value
            is GET -> return annotation.value
            is HEAD -> return annotation.value
            is PATCH -> return annotation.value
            is POST -> return annotation.value
            is PUT -> return annotation.value
            is OPTIONS -> return annotation.value
            is HTTP -> return annotation.path
            else -> Unit
        }
    }
    return null
}

private fun Result<*, *>.urlSuffix(request: Request?): String {
    // With no request this yields " (url=) ", keeping the spaces on both sides.
    return " (url=${endpointDescription(request)}) "
}

private fun Result<*, *>.endpointDescription(request: Request?): String {
    if (request == null) return ""

    val invocation = request.tag(Invocation::class.java) ?: return request.endpointOf()

    val path = invocation.extractPath()
    // A blank template, such as an annotation with an empty value, falls back to the host plus
    // leading path segments.
    return if (path != null && !path.isBlank()) path else request.endpointOf()
}

public fun <E> Result.Failure<E>.reportApiError(
    error: Throwable,
    extraAttributes: AttributedMarker = markerFactory(),
    message: (() -> String)? = null,
) {
    val request = requestOrNull()
    val kind = errorKind(error)
    val status = describeFailure(request)
    // A supplied message comes first, with the error message on the next line; without one a null
    // error.message prints as "null".
    val additionalMessage = message?.let { "${it()}\n${error.message}" } ?: error.message
    val suffix = urlSuffix(request)
    val serverHost = resolveHostAttribute()

    Log2.error(
        ErrorReport(serverHost, kind)
            .marker(extraAttributes),
        error,
        "ApiErrors",
    ) { "ApiError$status$suffix: $additionalMessage" }
}

public fun <T : Any> Result.Success<T>.reportPartialApiError(
    error: Throwable,
    extraAttributes: AttributedMarker = markerFactory(),
    message: (() -> String)? = null,
) {
    val additionalMessage = message?.let { "${it()}\n${error.message}" } ?: error.message
    val suffix = urlSuffix(requestOrNull())

    val serverHost = resolveHostAttribute()
    Log2.error(
        ErrorReport(serverHost, ErrorType.Service)
            .marker(extraAttributes),
        error,
        "ApiErrors",
    ) { "ApiPartialError$suffix: $additionalMessage" }
}

/**
 * A tagged Request is preferred, and the request of a tagged Response is used only when no Request
 * tag exists.
 */
private fun Result<*, *>.requestOrNull(): Request? = when (val failure = tag(Request::class)) {
    null -> tag(Response::class)?.request
    else -> failure
}
