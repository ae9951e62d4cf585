package com.sky.core.player.sdk.exception

/**
 * Exception thrown if buffering exceeds a certain amount of time.
 */
class BufferingTimeoutException(msg: String) : Exception(msg)
