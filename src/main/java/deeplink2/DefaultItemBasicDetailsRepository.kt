/*
 * Passes the newest published asset to a collector through a conflated channel. trySend never
 * suspends and keeps only the latest unread asset, and each asset reaches just one collector.
 */
package deeplink2

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

internal class DefaultItemBasicDetailsRepository : ItemBasicDetailsRepository {

    private val assetChannel = Channel<ItemBasicDetails>(Channel.CONFLATED)

    override fun observeAsset(): Flow<ItemBasicDetails> {
        return assetChannel.receiveAsFlow()
    }

    override fun publishAsset(asset: ItemBasicDetails) {
        assetChannel.trySend(asset)
    }
}
