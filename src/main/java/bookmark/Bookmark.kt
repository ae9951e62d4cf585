package bookmark

/**
 * Where playback of a DASH stream should start when it resumes: the position in milliseconds and
 * whether it may still move while the manifest is being read (a dynamic bookmark).
 */
interface Bookmark {
    fun isDynamicBookmark(): Boolean

    fun getBookmarkMs(): Long
}
