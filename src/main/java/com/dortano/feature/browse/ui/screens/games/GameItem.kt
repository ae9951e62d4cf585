/*
 * Describes a game by name, page URL, optional id and thumbnail, and its gamer tags.
 */
package com.dortano.feature.browse.ui.screens.games

interface GameItem {
    val gameId: String?
    val name: String
    val url: String
    val thumbnailUrl: String?
    val gamerTags: List<String>
}
