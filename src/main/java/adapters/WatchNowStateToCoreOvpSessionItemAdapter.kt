package adapters

import com.dortano.player.legacy.model.session.CoreSessionItem
import watchnext.state.WatchNowState

/**
 * Declared in no file; written from its implementation and its caller (the PDP's prefetch
 * delegator): the OVP session item for a watch-now state, or null when there is none to prefetch.
 */
interface WatchNowStateToCoreOvpSessionItemAdapter {
    suspend operator fun invoke(watchNowState: WatchNowState): CoreSessionItem.CoreOvpSessionItem?
}
