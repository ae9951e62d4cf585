package com.sky.core.player.sdk.exception

/**
 * Used to publish any HTTP related error that occurs during the network requests performed.
 *
 * @param httpErrorStatus The http status that represents the error.
 */
class PlayerHttpError(internal val httpErrorStatus: Int, internal val formattedCodeError: String) : SessionError {

    /**
     * The error code is the plain status number, for example 404 gives "404", while
     * formattedCodeError is what gets reported through CommonPlayerError.
     */
    override val errorCode: String
        get() = httpErrorStatus.toString()
}
