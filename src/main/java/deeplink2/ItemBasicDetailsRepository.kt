package deeplink2

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.coroutines.flow.Flow

/**
 * Repository for sharing asset details.
 */
interface ItemBasicDetailsRepository {

    /**
     * Observes the current asset details.
     */
    fun observeAsset(): Flow<ItemBasicDetails>

    /**
     * Publishes a new version of asset details to observers.
     */
    fun publishAsset(asset: ItemBasicDetails)
}
