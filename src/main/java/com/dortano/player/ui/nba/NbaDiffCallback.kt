package com.dortano.player.ui.nba

import androidx.recyclerview.widget.DiffUtil
import nba.NbaAsset

/**
 * A DiffUtil callback used to update lists of NBA items without reloading the entire list.
 * Items are matched by their titles, and matching items are compared property by property
 * to decide whether their contents changed.
 *
 * @param oldItems The list of old NBA items.
 * @param newItems The updated list of NBA items.
 */
class NbaDiffCallback(
    private val oldItems: List<NbaAsset>?,
    private val newItems: List<NbaAsset>?
) : DiffUtil.Callback() {
    /**
     * Returns the size of the old data list.
     *
     * @return The size of the old list, or 0 if there is no old list.
     */
    override fun getOldListSize(): Int {
        // With no old list the size is 0, so a missing list and an empty list report the same.
        return oldItems?.size ?: 0
    }

    /**
     * Returns the size of the new data list.
     *
     * @return The size of the new list, or 0 if there is no new list.
     */
    override fun getNewListSize(): Int {
        return newItems?.size ?: 0
    }

    /**
     * Determines whether two items represent the same thing.
     * In this implementation, the comparison is based on the `title` property of the NbaItems.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return True if the items at the given positions are the same, false otherwise.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Titles are the only identity: two assets with equal titles are matched as one item, and
        // two missing items or two null titles also match.
        val old = oldItems?.getOrNull(oldItemPosition)?.title
        val new = newItems?.getOrNull(newItemPosition)?.title
        return old == new
    }

    /**
     * Determines whether the contents of two items are the same.
     * In this implementation, each major property of the NbaItems is compared.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return True if the contents of the items at the given positions are the same, false otherwise.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // getOrNull stops an out-of-range position from throwing. A missing item on both sides
        // compares as equal contents.
        val old = oldItems?.getOrNull(oldItemPosition)
        val new = newItems?.getOrNull(newItemPosition)
        // Any difference here, including playback position or the currently playing flag, makes
        // DiffUtil report the item as changed so its tile is rebound.
        return old?.imageUrl == new?.imageUrl
                && old?.title == new?.title
                && old?.genre == new?.genre
                && old?.year == new?.year
                && old?.criticRatingPercentage == new?.criticRatingPercentage
                && old?.criticRatingIconUrl == new?.criticRatingIconUrl
                && old?.streamPositionInSeconds == new?.streamPositionInSeconds
                && old?.durationInSeconds == new?.durationInSeconds
                && old?.isFromMoreEpisodes == new?.isFromMoreEpisodes
                && old?.isCurrentlyPlaying == new?.isCurrentlyPlaying
    }
}
