/*
 * Holds the arguments for a collection detail screen and writes the id into a Bundle when state is
 * saved.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the CollectionDetail
 */
data class CollectionDetailArgs(
    val collectionDetailId: String
) : StateSaver {
    override fun saveState(): Bundle = Bundle().apply {
        // The Bundle key is collectionId, not the property name.
        putString("collectionId", collectionDetailId)
    }

    override fun toString(): String =
        "CollectionDetail(collectionDetailId=$collectionDetailId)"
}
