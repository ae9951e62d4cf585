/*
 * Base for serializable item details that derives a single oceanId from contentId and
 * providerVariantId.
 */
package app.model

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.serialization.Serializable as KSerializable
import pdp.series.Shortform
import java.io.Serializable

@KSerializable
abstract class BaseItemBasicDetails : ItemBasicDetails(), Serializable {
    abstract val contentId: String
    abstract val providerVariantId: String?

    val oceanId: String
        get() {
            // For example, an item that is not Shortform with variant "v1" yields "v1". A
            // Shortform item, or one with a null or empty variant, falls back to contentId.
            return if (this is Shortform || providerVariantId.isNullOrEmpty()) {
                contentId
            } else {
                providerVariantId!!
            }
        }
}
