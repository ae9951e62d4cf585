package tabarguments

import android.os.Bundle
import mainnavigationstate.TabArguments

/**
 * Arguments for the browse (Home) tab when a destination opens a collection in it. The browse
 * container reads the id back from its saved state under "collectionId"
 * (SavedStateBrowseContainer, kids SavedStateIdProvider), the key CollectionDetailArgs writes.
 */
data class BrowseTabArguments(
    val collectionId: String,
) : TabArguments {
    override fun toBundle(): Bundle = Bundle().apply {
        putString("collectionId", collectionId)
    }
}
