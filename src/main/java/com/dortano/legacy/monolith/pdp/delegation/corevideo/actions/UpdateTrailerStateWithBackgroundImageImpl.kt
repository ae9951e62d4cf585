package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState

/**
 * Trailer state updater, that fetches trailer and updates
 * [PdpState.TrailerState.backgroundImage] with image from the trailer,
 * or with the asset's image when there is no trailer, and makes it visible.
 */
internal class UpdateTrailerStateWithBackgroundImageImpl(
    private val getTrailer: GetTrailer
) : TrailerStateUpdater {

    override suspend fun invoke(
        asset: ItemBasicDetails,
        trailerState: PdpState.TrailerState
    ): PdpState.TrailerState {
        // The trailer is fetched on every call, so each invocation suspends for that lookup.
        val backgroundImageUrl = backgroundImage(asset)
        return trailerState.copy(
            backgroundImage = backgroundImageUrl,
            isBackgroundImageVisible = true
        )
    }

    // The trailer's image if there is a trailer, otherwise the asset's image (empty when missing).
    private suspend fun backgroundImage(asset: ItemBasicDetails): String? {
        val trailer = getTrailer(asset)
        // With no trailer this is never null, because a missing asset image becomes an empty
        // string. With a trailer, its imageUrl is used even when that is null, and the asset image
        // is ignored.
        return (asset.itemImageUrl ?: "").takeIf { trailer == null } ?: trailer?.imageUrl
    }
}
