/*
 * Resolves an asset id to a linked-episodes marker. It looks up a tile entity in the schedule
 * database data source and converts it with toContent.
 */
package pdp.tiles

import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import app.catalog2.LinkedEpisodesMarker
import app.fetchable.TileFetchableEntity
import app.mapper4.toContent
import com.dortano.feature.browse.db.datasource.ScheduleDatabaseDataSource
import com.dortano.feature.pdp.provider.AssetContentProvider

class TileAssetProvider(
    private val tileDatabaseDataSource: ScheduleDatabaseDataSource
) : AssetContentProvider {

    override fun getContent(assetId: AssetId): LinkedEpisodesMarker? = resolveTile(assetId)?.toContent()

    /**
     * Chooses the lookup by id kind: content ids query variants, channel ids query series, and
     * node-request and empty-identifier ids both query nodes. AssetId.Empty returns null, which
     * getContent passes on as null.
     */
    private fun resolveTile(assetId: AssetId): TileFetchableEntity? = when (assetId) {
        is AssetId.ContentAssetId -> tileDatabaseDataSource.getVariantById(assetId.id)
        is AssetId.ChannelAssetId -> tileDatabaseDataSource.getSeriesById(assetId.id)
        is NodeIdRequest -> tileDatabaseDataSource.getNodeById(assetId.id)
        is EmptyAssetIdentifier -> tileDatabaseDataSource.getNodeById(assetId.id)
        is AssetId.Empty -> null
    }
}
