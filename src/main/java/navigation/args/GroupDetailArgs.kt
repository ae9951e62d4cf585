/*
 * Holds the arguments for a group detail screen and writes both ids into a Bundle when state is
 * saved.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the GroupDetail
 */
data class GroupDetailArgs(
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
