package com.dortano.feature.browse.analytics.games

import logging.Log2
import logging.create
import app.report.ErrorReport

internal class GamesTelemetryTracker : GamesTracker {
    /**
     * String templates print nulls as text, e.g. both null gives "Game name: null. Failed to set
     * gamer tag with error: null".
     */
    private fun setGamerTagErrorMessage(gameName: String?, message: String?) =
        "Game name: $gameName. Failed to set gamer tag with error: $message"

    /**
     * logGamerTagsLoadError passes its arguments positionally in this order: gameName, personaId,
     * errorMessage.
     */
    private fun gamerTagsLoadErrorMessage(gameName: String?, personaId: String, errorMessage: String?) =
        "Game name: $gameName. Failed to load gamer tags for persona id: $personaId with error: $errorMessage"

    private fun jwtTokenErrorMessage(errorMessage: String) =
        "Failed to get game Jwt token with exception: $errorMessage"

    private fun unknownIdentifierMessage(wrongIdentifier: String) =
        "Received unknown identifier in Monterosa post message: $wrongIdentifier"

    private fun obfuscatedGameIdErrorMessage(gameName: String?, personaId: String) =
        "Game name: $gameName. Fail to set obfuscated game id for CurrentPersona with id:$personaId"

    private fun noGamerTagsMessage(personaId: String) =
        "No gamer tags available for persona id: $personaId. "

    private fun emptyTileUriMessage(tileId: String) =
        "Tile.uri is empty when handling TileClick on GameTile($tileId)"

    private fun webViewUnsupportedMessage(): String =
        "WebView feature not supported - WebViewFeature.WEB_MESSAGE_LISTENER"

    private fun webViewErrorMessage(gameName: String?, reason: String?, message: String?) =
        "Game $gameName with Webview error: reason=$reason, message=$message"

    /**
     * logRequestFailure passes its arguments positionally in exactly this order, so reordering
     * these parameters would swap values in the text.
     */
    private fun requestFailedMessage(
        gameName: String?,
        gameUrl: String,
        errorCode: String?,
        errorDescription: String?,
    ) = "Game name: $gameName. Request to url:$gameUrl failed with errorCode:$errorCode and description:$errorDescription"

    private fun freshTokenErrorMessage(errorMessage: String) =
        "Failed to get a fresh token, after an error on refresh token call with exception: $errorMessage"

    private fun refreshTokenErrorMessage(errorMessage: String) =
        "Failed to refresh token with exception: $errorMessage"
    /**
     * Filed under the scorecardTelemetryGamerInfoService category at info level, shared with the
     * JWT, refresh-token and gamer-tag failures.
     */
    override fun logFreshTokenFailure(errorMessage: String) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) {
            freshTokenErrorMessage(errorMessage)
        }
    }

    /**
     * The helper is called with named arguments, so its different parameter order cannot swap
     * reason, message and gameName.
     */
    override fun logWebViewError(
        reason: String?,
        message: String?,
        gameName: String?,
    ) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryMonterosa",
                ),
            ),
            tag = TAG_GAMES,
        ) {
            webViewErrorMessage(
                gameName = gameName,
                reason = reason,
                message = message,
            )
        }
    }

    /**
     * Uses the literal tag Games instead of TAG_GAMES, so these entries carry a different tag from
     * most game logs.
     */
    override fun logObfuscatedGameIdError(personaId: String, gameName: String?) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "gamesTelemetry",
                ),
            ),
            tag = "Games",
        ) {
            obfuscatedGameIdErrorMessage(
                gameName = gameName,
                personaId = personaId,
            )
        }
    }

    /**
     * One of only two warn-level entries, the other being logUnknownIdentifier; its message text
     * is constant.
     */
    override fun logWebViewUnsupported() {
        Log2.warn(
            ErrorReport().attribute(
                create(
                    "error" to "gamesTelemetry",
                ),
            ),
            tag = TAG_GAMES,
        ) { webViewUnsupportedMessage() }
    }

    override fun logGameJwtError(errorMessage: String) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) { jwtTokenErrorMessage(errorMessage) }
    }

    override fun logNoGamerTags(personaId: String) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) {
            noGamerTagsMessage(personaId)
        }
    }

    override fun logRefreshTokenError(errorMessage: String) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) { refreshTokenErrorMessage(errorMessage) }
    }

    /**
     * Tagged Browse while its category is gamesTelemetry; tile 42 gives "Tile.uri is empty when
     * handling TileClick on GameTile(42)".
     */
    override fun logEmptyTileUri(tileId: String) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "gamesTelemetry",
                ),
            ),
            tag = "Browse",
        ) {
            emptyTileUriMessage(tileId)
        }
    }

    /**
     * The helper takes gameName before message, so this positional call reverses the interface
     * order to match.
     */
    override fun logSetGamerTagError(message: String?, gameName: String?) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) { setGamerTagErrorMessage(gameName, message) }
    }

    override fun logGamerTagsLoadError(personaId: String, gameName: String?, errorMessage: String?) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryGamerInfoService",
                ),
            ),
            tag = TAG_GAMES,
        ) { gamerTagsLoadErrorMessage(gameName, personaId, errorMessage) }
    }

    override fun logRequestFailure(
        errorCode: String?,
        errorDescription: String?,
        gameUrl: String,
        gameName: String?,
    ) {
        Log2.info(
            ErrorReport().attribute(
                create(
                    "error" to "gamesTelemetry",
                ),
            ),
            tag = "Games",
        ) {
            requestFailedMessage(gameName, gameUrl, errorCode, errorDescription)
        }
    }

    /**
     * Warn level, under the same Monterosa category as logWebViewError.
     */
    override fun logUnknownIdentifier(wrongIdentifier: String) {
        Log2.warn(
            ErrorReport().attribute(
                create(
                    "error" to "scorecardTelemetryMonterosa",
                ),
            ),
            tag = TAG_GAMES,
        ) {
            unknownIdentifierMessage(wrongIdentifier)
        }
    }
}

/**
 * File-private, so no code outside this file refers to it; three methods above pass other tag
 * literals instead.
 */
private const val TAG_GAMES = "GamesV2"
