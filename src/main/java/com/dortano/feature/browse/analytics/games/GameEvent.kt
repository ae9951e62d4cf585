/*
 * Declares game analytics events. Gamer-tag selection and game closing carry a page id and a game
 * tile string, while GameError carries optional tile and page ids plus error details that default
 * to null.
 */
package com.dortano.feature.browse.analytics.games

import app.catalog.model.Content
import app.catalog.model.ContentItem
import com.dortano.analytics.api.AnalyticsEvent

sealed interface GameEvent : AnalyticsEvent {
    data class SelectGamerTag(
        val pageId: ContentItem.Id?,
        val gameTile: String,
    ) : GameEvent

    data class CloseGame(
        val pageId: ContentItem.Id?,
        val gameTile: String,
    ) : GameEvent

    data class GameError(
        val tileId: Content.Id?,
        val pageId: ContentItem.Id?,
        val errorType: String? = null,
        val errorCode: String? = null,
        val errorMessage: String? = null,
    ) : GameEvent
}
