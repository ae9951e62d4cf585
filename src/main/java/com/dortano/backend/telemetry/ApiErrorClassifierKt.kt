/*
 * Maps API failures to an ErrorType of Network or Service and builds a short status text for log
 * messages. errorKind chooses by failure subtype: HTTP failures go by status code, network
 * failures are Network and API failures are Service. Unknown failures become Network only when the
 * throwable's cause chain holds a connectivity exception. describeFailure joins the HTTP code and
 * the request method.
 */
package com.dortano.backend.telemetry

import app.apiresult.Result
import okhttp3.Request
import app.report.ErrorReport.ErrorType
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import kotlin.reflect.KClass

/**
 * A class here or any subclass of it, found anywhere in the cause chain, makes an unknown failure
 * a network error.
 */
private val connectivityCauses: Set<KClass<out Exception>> = setOf(
    SocketTimeoutException::class,
    SocketException::class,
    UnknownHostException::class,
    SSLException::class,
    ProtocolException::class,
    TimeoutException::class,
)

private val transientServerCodes = setOf(
    408, // REQUEST_TIMEOUT
    502, // BAD_GATEWAY
    504, // GATEWAY_TIMEOUT
)

private fun classifyError(error: Throwable): ErrorType {
    return if (connectivityCauses.matchesCause(error)) {
        ErrorType.Network
    } else {
        ErrorType.Service
    }
}

// Walk the cause chain, stopping at the first cause that was already visited
private fun Set<KClass<out Throwable>>.matchesCause(error: Throwable?): Boolean {
    // Remembering visited throwables stops the walk when a cause chain loops back on itself, which
    // would otherwise spin forever.
    val visited = mutableSetOf<Throwable>()
    var cause = error
    while (cause != null && cause !in visited) {
        val causeClass = cause.javaClass
        if (any { kClass -> kClass.java.isAssignableFrom(causeClass) }) return true
        visited += cause
        cause = cause.cause
    }
    return false
}

fun <E> Result.Failure<E>.describeFailure(request: Request?): String {
    val errorDetails = when (this) {
        is Result.Failure.HttpFailure -> "code=$code"
        is Result.Failure.UnknownFailure,
        is Result.Failure.NetworkFailure,
        is Result.Failure.ApiFailure -> null
    }.orEmpty()

    val endpointDetails = request?.method?.let { "method=$it" }.orEmpty()
    // The separator appears only when both parts exist, e.g. an HTTP 404 on a GET gives
    // "(code=404, method=GET)", while a network failure with no request gives "()".
    val separator = if (errorDetails.isNotEmpty() && endpointDetails.isNotEmpty()) ", " else ""

    return "($errorDetails$separator$endpointDetails)"
}

fun <E> Result.Failure<E>.errorKind(error: Throwable): ErrorType {
    return when (this) {
        is Result.Failure.UnknownFailure -> classifyError(error)
        is Result.Failure.HttpFailure -> statusKind()
        is Result.Failure.NetworkFailure -> ErrorType.Network
        is Result.Failure.ApiFailure -> ErrorType.Service
    }
}

// Request timeouts and gateway failures count as network errors
private fun Result.Failure.HttpFailure<*>.statusKind(): ErrorType = if (code in transientServerCodes) {
    ErrorType.Network
} else {
    ErrorType.Service
}
