/*
 * Holds a mutable page index, starting at zero, and snapshots it into factory state.
 */
package collection3

class PageCursor {
    private var pageIndex: Int = 0

    fun toState(): PlaybackSourceFactory.State = PlaybackSourceFactory.State(pageIndex = pageIndex)

    fun setPageIndex(
        index: Int,
    ) {
        pageIndex = index
    }
}
