package app.ovp.error

import java.io.IOException

/**
 * Extends IOException so it can be thrown where I/O failures are expected; statusCode carries the
 * detail.
 */
abstract class HeartbeatError : IOException() {
    abstract val statusCode: String

    /**
     * The code part of [statusCode], without any ": detail" suffix (for example
     * "OVP_HTTP_NETWORK_ERROR"); the form the retry policy and session error reports compare.
     */
    val code: String get() = statusCode.substringBefore(": ")
}
