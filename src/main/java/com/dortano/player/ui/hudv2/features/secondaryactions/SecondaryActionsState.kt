/*
 * Describes what the secondary panel shows: similar movies, one season's episodes with its number,
 * or nothing.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions

sealed interface SecondaryActionsState {
    data class Movies(
        val items: List<SecondaryActionItem.Movie>
    ) : SecondaryActionsState

    data class Episodes(
        val items: List<SecondaryActionItem.Episode>,
        val seasonNumber: Int
    ) : SecondaryActionsState

    data object Empty : SecondaryActionsState
}
