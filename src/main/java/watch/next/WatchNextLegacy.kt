/*
 * Immutable record of the next action, a stream position and the Episode it applies to.
 */
package watch.next

import app.catalog2.Episode
import sn0.e_2

@e_2
data class WatchNextLegacy(
        val nextAction: NextAction,
        val streamPosition: Int,
        val asset: Episode
) {

    enum class NextAction { StartPlayback, GoToUpsell }

}
