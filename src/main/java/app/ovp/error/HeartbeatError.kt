package app.ovp.error

import java.io.IOException

/**
 * Extends IOException so it can be thrown where I/O failures are expected; statusCode carries the
 * detail.
 */
abstract class HeartbeatError : IOException() {
    abstract val statusCode: String
}
