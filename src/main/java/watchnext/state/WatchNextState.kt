/*
 * Models watch-next as one of four cases: Undetermined, UpcomingSeries, an Error carrying its
 * throwable, or Data wrapping a WatchNext of episodes.
 */
package watchnext.state

import app.watchnext.WatchNext
import pdp.series.Episode

sealed class WatchNextState {

    data object Undetermined : WatchNextState()

    data object UpcomingSeries : WatchNextState()

    data class Error(val throwable: Throwable) : WatchNextState()

    data class Data(val watchNext: WatchNext<Episode>) : WatchNextState()
}
