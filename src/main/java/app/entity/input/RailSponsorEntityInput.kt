/*
 * Pairs one RailSponsorEntity with a non-null list of RailSponsorImageEntity rows.
 */
package app.entity.input

import browse.db.entity.RailSponsorEntity
import browse.db.entity.RailSponsorImageEntity

data class RailSponsorEntityInput(
    val sponsor: RailSponsorEntity,
    val images: List<RailSponsorImageEntity>,
)
