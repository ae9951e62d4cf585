/*
 * Contract for picking the trailer to play for a PDP asset, or null for none.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.trailers.TrailerItem

interface GetTrailer {

    suspend operator fun invoke(asset: ItemBasicDetails): TrailerItem?
}
