/*
 * Clears the stored channel bookmarks by handing the call to the bookmark store; it takes no
 * input.
 */
package bookmarks.usecase

import app.bookmark.BookmarkStore

class ClearBookmarksImpl(
    private val channelsBookmarksRepository: BookmarkStore,
) : ClearBookmarksUseCase {
    override operator fun invoke() {
        channelsBookmarksRepository.clear()
    }
}
