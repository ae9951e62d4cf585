package tiles

import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * The uuid My Stuff keeps for a tile: the same id the browse tiles hold as unboundId. Linear slots
 * use their own id; kinds that cannot be saved give null. It follows `app.tiles2`'s
 * `ContentMarker.unboundId` (out of the build: its channel tile class is in no file), without the
 * channel tile branch.
 */
fun ContentMarker.uuidOf(): String? = when (this) {
    is Episode -> programmeUuid
    is Programme -> programmeUuid
    is SingleLiveEvent -> programmeUuid
    is LinearAsset -> programmeUuid
    is LinearSlot -> id
    is Series -> seriesUuid
    is ShortForm -> programmeUuid ?: seriesUuid
    else -> null
}
