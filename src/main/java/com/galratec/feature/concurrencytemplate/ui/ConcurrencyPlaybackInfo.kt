package com.galratec.feature.concurrencytemplate.ui

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin

/**
 * Data needed to start playback again for an asset.
 */
interface ConcurrencyPlaybackInfo {

    /** Asset which needs to be played  */
    val basicDetails: ItemBasicDetails

    /** Additional information about playback */
    val playbackOrigin: PlaybackOrigin
}
