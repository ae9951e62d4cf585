package com.dortano.feature.browse.analytics.games

/**
 * Reports games failures and unsupported states to logging; nullable parameters are still logged
 * and appear as "null" in the text.
 */
interface GamesTracker {
    /**
     * Logs the failure of a fresh token request.
     *
     * @param errorMessage The error message associated with the failure.
     */
    fun logFreshTokenFailure(errorMessage: String)

    /**
     * Logs a WebView error.
     *
     * @param reason The reason for the WebView error.
     * @param message The error message associated with the WebView error.
     * @param gameName The name of the game for which the error occurred.
     */
    fun logWebViewError(
        reason: String?,
        message: String?,
        gameName: String?,
    )

    /**
     * Logs an error related to obfuscating the game ID for the current persona.
     *
     * @param personaId The persona ID.
     * @param gameName The name of the game for which the error occurred.
     */
    fun logObfuscatedGameIdError(personaId: String, gameName: String?)

    /**
     * Logs that the WebView feature is not supported.
     */
    fun logWebViewUnsupported()

    /**
     * Logs a game JWT error.
     *
     * @param errorMessage Detailed description of the error.
     */
    fun logGameJwtError(errorMessage: String)

    /**
     * Logs the absence of gamer tags for a persona.
     *
     * @param personaId The persona ID.
     */
    fun logNoGamerTags(personaId: String)

    /**
     * Logs an error when the refresh token call fails.
     *
     * @param errorMessage The error message associated with the failure.
     */
    fun logRefreshTokenError(errorMessage: String)

    /**
     * Logs that tile.uri is empty when handling TileClick on a GameTile.
     *
     * @param tileId ID of the game tile.
     */
    fun logEmptyTileUri(tileId: String)

    /**
     * Logs an error related to setting a gamer tag.
     *
     * @param message Detailed error message.
     * @param gameName The name of the game for which the error occurred.
     */
    fun logSetGamerTagError(message: String?, gameName: String?)

    /**
     * Logs an error loading gamer tags for a persona.
     *
     * @param personaId The persona ID.
     * @param gameName The name of the game for which the error occurred.
     * @param errorMessage Detailed error message.
     */
    fun logGamerTagsLoadError(personaId: String, gameName: String?, errorMessage: String?)

    /**
     * Logs a failed request to a game URL.
     *
     * @param errorCode The error code.
     * @param errorDescription The error description.
     * @param gameUrl The URL of the game.
     * @param gameName The name of the game for which the error occurred.
     */
    fun logRequestFailure(
        errorCode: String?,
        errorDescription: String?,
        gameUrl: String,
        gameName: String?,
    )

    /**
     * Logs an unknown identifier received in a Monterosa post message.
     *
     * @param wrongIdentifier The unknown identifier.
     */
    fun logUnknownIdentifier(wrongIdentifier: String)
}
