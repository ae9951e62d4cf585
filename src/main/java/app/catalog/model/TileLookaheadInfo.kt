/*
 * Bundles four optional values, and equality, hashing and the string form cover all of them.
 */
package app.catalog.model

import java.time.Instant

/**
 * Holds subset of information for lookahead tile display.
 */
class TileLookaheadInfo(
    val title: String?,
    val genreList: List<GenreList>?,
    val eventStage: BroadcastStatus?,
    val displayStartTime: Instant?
) {
    /**
     * Compares all four fields with ==, so a null genreList and an empty genreList are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TileLookaheadInfo) {
            return false
        }

        if (title != other.title) {
            return false
        }
        if (genreList != other.genreList) {
            return false
        }
        if (eventStage != other.eventStage) {
            return false
        }
        if (displayStartTime != other.displayStartTime) {
            return false
        }

        return true
    }

    /**
     * Each null adds 0, so an all-null instance hashes to 0. A null title, an empty genreList and
     * two other nulls give 0, then 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (genreList?.hashCode() ?: 0)
        result = 31 * result + (eventStage?.hashCode() ?: 0)
        result = 31 * result + (displayStartTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TileLookaheadInfo(title=" + title + ", genreList=" + genreList + ", eventStage=" + eventStage + ", displayStartTime=" + displayStartTime + ")"
    }
}
