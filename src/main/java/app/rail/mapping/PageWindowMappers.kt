/*
 * Maps a catalogue schedule into the UI schedule, copying start and end and rebuilding the genre
 * filter list.
 */
package app.rail.mapping

import app.catalog.model.ScheduleInfo
import app.collections.ui.DeleteProfileNavigator

fun ScheduleInfo.toPageWindow(): app.collections.ui.ScheduleInfo {
    return app.collections.ui.ScheduleInfo(
        start = this.start,
        end = this.end,
        // Entries missing a genre, a subgenre or any of the needed fields are skipped.
        filterGenreList = this.filterGenreList.mapNotNull { genreWithSubgenre ->
            val genre = genreWithSubgenre.genre.firstOrNull() ?: return@mapNotNull null
            val subgenre = genreWithSubgenre.subgenre.firstOrNull() ?: return@mapNotNull null
            // Arguments are positional: subgenre title, genre code, subgenre code.
            DeleteProfileNavigator(
                subgenre.title ?: return@mapNotNull null,
                genre.code ?: return@mapNotNull null,
                subgenre.code ?: return@mapNotNull null
            )
        }
    )
}
