package app.player3

/**
 * Configuration for setting the bookmark during playback.
 * @property isUpdatingBookmarkEnabled enable/disable the updating of the bookmark to persistent storage.
 */
data class BookmarkRules(
    val isUpdatingBookmarkEnabled: Boolean,
)
