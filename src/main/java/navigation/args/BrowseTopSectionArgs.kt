/*
 * Holds the arguments for a browse top section screen and writes them into a Bundle when
 * navigation state is saved.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the BrowseTopSection
 */
data class BrowseTopSectionArgs(
    val browseTopSectionId: String,
    val targetRailLinkId: String?
) : StateSaver {
    override fun saveState(): Bundle = Bundle().apply {
        putString("browseTopSectionId", browseTopSectionId)
        // A null targetRailLinkId is still stored under its key, as a null String.
        putString("targetRailLinkId", targetRailLinkId)
    }

    override fun toString(): String =
        "BrowseTopSection(browseTopSectionId=$browseTopSectionId, targetRailLinkId=$targetRailLinkId)"
}
