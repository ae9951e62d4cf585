package com.sky.core.player.sdk.data

import app.player3.SessionOptions

/**
 * The buffering timeout of a session in milliseconds: the session's own buffering limit when it
 * sets one, else the SDK configuration's. Zero or less turns the buffering timer off.
 */
internal fun resolveTimeout(sessionOptions: SessionOptions, configuration: Configuration): Long =
    sessionOptions.bufferingLimitInMilliseconds ?: configuration.bufferingLimitInMilliseconds
