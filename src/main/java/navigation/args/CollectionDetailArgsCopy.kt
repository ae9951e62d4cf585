/*
 * Holds a collection detail id and writes it into a Bundle when navigation state is saved.
 */
package navigation.args

import android.os.Bundle
import bottomnavigation.StateSaver

/**
 * Args for the CollectionDetail
 */
data class CollectionDetailArgsCopy(
    val collectionDetailId: String
) : StateSaver {
    override fun saveState(): Bundle = Bundle().apply {
        // The Bundle key is collectionId, not the property name.
        putString("collectionId", collectionDetailId)
    }

    override fun toString(): String =
        "CollectionDetail(collectionDetailId=$collectionDetailId)"
}
