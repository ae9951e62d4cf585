/*
 * Holds a group detail id and an optional rail link id, and writes both into a Bundle for saved
 * state.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the GroupDetail
 */
data class GroupDetailArgsCopy(
    val groupDetailId: String,
    val targetRailLinkId: String?
) : StateSaver {
    override fun saveState(): Bundle = Bundle().apply {
        // The key is groupId; a null targetRailLinkId is stored as null.
        putString("groupId", groupDetailId)
        putString("targetRailLinkId", targetRailLinkId)
    }

    override fun toString(): String =
        "GroupDetail(groupDetailId=$groupDetailId, targetRailLinkId=$targetRailLinkId)"
}
