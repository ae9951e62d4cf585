/*
 * Holds a player view and its list of friendly obstructions, both settable only through the
 * two-argument constructor because their setters are private.
 */
package playback2

import ads.model3.FriendlyObstruction
import android.view.View

class FriendlyObstructions {
    var playerView : View? = null
        private set
    var friendlyObstructions: List<FriendlyObstruction> = emptyList()
        private set

    constructor(
            playerView: View,
            friendlyObstructionViewList: List<FriendlyObstruction>
    ) {
        this.playerView = playerView
        this.friendlyObstructions = friendlyObstructionViewList
    }

    // Leaves playerView unset and the obstruction list empty
    constructor()
}
