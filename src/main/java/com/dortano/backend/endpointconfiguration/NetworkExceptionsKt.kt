package com.dortano.backend.endpointconfiguration

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * Throws [this] [IOException] if recoverability of [this] cannot be established.
 */
internal fun IOException.ensureRecoverable(): IOException = when (this) {
    is InterruptedIOException,
    is UnknownHostException,
    is SocketException -> this

    else -> throw this
}
