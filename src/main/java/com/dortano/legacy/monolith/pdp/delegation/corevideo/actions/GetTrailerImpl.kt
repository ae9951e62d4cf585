/*
 * Returns the asset's own trailer only while trailer autoplay is enabled; a null result makes
 * PlayTrailer skip playback entirely.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.trailers.TrailerItem

internal class GetTrailerImpl(
    private val isTrailerAutoplayEnabled: IsTrailerAutoplayEnabled,
) : GetTrailer {

    override suspend fun invoke(asset: ItemBasicDetails): TrailerItem? {
        val trailer = asset.itemTrailerItem
        return if (isTrailerAutoplayEnabled.isEnabled()) trailer else null
    }
}
