/*
 * Builds a pdp.series.Season from a catalog Season by resolving the channel logo, passing it with
 * the images to the image mapper, and mapping each episode through EpisodeAdapter, with missing
 * scalar fields replaced by defaults.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.Season
import com.selnelix.domain.common.AssetAccessRight
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

internal class SeasonAdapter(
    private val labels: Labels,
    private val channelLogoAdapter: ChannelLogoMapper,
    private val imageAdapter: ImagesMapper,
    private val episodeAdapter: EpisodeAdapter,
    private val adapterUtils: AdapterUtils
) {

    /**
     * The title is the formatted season label, a space, then the number: number 3 gives "<label>
     * 3", and a null number gives "<label> 0". A null episodes or tags list stays null; otherwise
     * it is copied into a new ArrayList.
     */
    suspend fun map(item: Season): pdp.series.Season {
        val channelLogo = channelLogoAdapter.toChannelLogo(item.channel)
        // The logo is resolved first because image mapping takes it as input. Only landscapeUrl is
        // used from the result.
        val images = imageAdapter.mapImages(
            item.images,
            channelLogo
        )

        val right = adapterUtils.getAssetAccessRights(item.tags ?: emptyList())

        return pdp.series.Season(
                identifier = item.id,
                seasonUuid = item.seasonUuid ?: "",
                providerSeriesId = item.providerSeriesId,
                providerSeasonId = item.providerSeasonId,
                title = labels.getFormattedString(
                    LabelStringIds.seasonLabel
                ) + " " + (item.number ?: 0),
                number = item.number ?: 0,
                episodes = item.episodes?.map { episodeAdapter.map(it) }?.let { ArrayList(it) },
                contentSegment = item.tags?.let { ArrayList(it) },
                episodeCount = item.episodeCount ?: 0,
                type = item.type.value,
                image = images.landscapeUrl,
            )
    }
}
