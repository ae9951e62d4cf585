/*
 * Pairs one TileSponsorEntity with a non-null list of TileSponsorImageEntity rows, as used in
 * TileEntityInput.assetSponsors.
 */
package app.entity.input

import browse.db.entity.TileSponsorEntity
import browse.db.entity.TileSponsorImageEntity

data class TileSponsorEntityInput(
    val sponsor: TileSponsorEntity,
    val images: List<TileSponsorImageEntity>,
)
