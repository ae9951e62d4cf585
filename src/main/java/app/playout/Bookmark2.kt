/*
 * Stores a millisecond playback position; Bookmark aliases it, and toString prints that name.
 */
package app.playout

data class Bookmark2(val positionMS: Long) {
    override fun toString() = "Bookmark(positionMS=$positionMS)"
}

typealias Bookmark = Bookmark2
