package pdp.analytics

import badging.BadgingMapper
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.analytics.event.AnalyticsEvent2
import java.util.Locale
import kotlin.time.Duration

/**
 * Sends one TrailerStatus event per call; a null asset leaves all asset fields null.
 */
class PlaybackStartAnalyticsTracker(private val analyticsTracker: AnalyticsListener) : PlaybackStartListener {
    override fun trackPlaybackStart(
        type: AnalyticsEvent2.TrailerStatus.TrailerEventType,
        asset: CollectionAssetUiModel?,
        atomAsset: ItemBasicDetails?,
        playbackDuration: Duration?,
    ) {
        analyticsTracker.onEvent2(
            AnalyticsEvent2.TrailerStatus(
                trailerEventType = type,
                assetName = asset?.title,
                // First non-empty of variant id, series id and service key
                providerVariantId = asset?.providerVariantId.takeIf { it.isNotNullOrEmpty() }
                    ?: asset?.providerSeriesId.takeIf { it.isNotNullOrEmpty() }
                    ?: asset?.serviceKey.takeIf { it.isNotNullOrEmpty() },
                type = asset?.type,
                rights = asset?.itemAccessRight,
                genre = asset?.genre,
                channel = asset?.channelName,
                genreList = asset?.genreList?.joinToString()?.lowercase(Locale.ROOT),
                railName = asset?.railTitle,
                railId = asset?.railId,
                unboundId = asset?.unboundId,
                allowedBadging = atomAsset?.itemBadging?.let { BadgingMapper.map(it) },
                seasonNumber = asset?.seasonNumber,
                episodeNumber = asset?.episodeNumber,
                playbackDuration = playbackDuration,
                null,
            ),
        )
    }
}
