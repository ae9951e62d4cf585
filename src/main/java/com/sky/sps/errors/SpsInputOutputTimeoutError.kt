/*
 * Timeout error whose status code joins a fixed prefix and the message.
 */
package com.sky.sps.errors

class SpsInputOutputTimeoutError(message: String) : SpsError(IO_SOCKET_REQUEST_TIMEOUT_ERROR + message) {
    companion object {
        const val IO_SOCKET_REQUEST_TIMEOUT_ERROR = "IO_SOCKET_REQUEST_TIMEOUT_ERROR: "
    }
}
