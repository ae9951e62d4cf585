/*
 * Reports trailer playback changes as a TrailerStatus analytics event. The event is built from the
 * optional tile model and the optional basic item details, plus the event type and playback
 * duration the caller passes. Every value read from a null argument is sent as null.
 */
package pdp.analytics

import badging.BadgingMapper
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.analytics.event.PdpAnalyticsEvent
import java.util.Locale
import kotlin.time.Duration

/**
 * Holds nothing but the listener, so each call produces exactly one onEvent call.
 */
class PlaybackStartAnalyticsTracker(private val analyticsTracker: AnalyticsListener) : PlaybackStartListener {
    override fun trackPlaybackStart(
        type: PdpAnalyticsEvent.TrailerStatus.TrailerEventType,
        asset: CollectionAssetUiModel?,
        atomAsset: ItemBasicDetails?,
        playbackDuration: Duration?,
    ) {
        // programType joins the genre list and lowercases it with Locale.ROOT, so [Drama, Comedy]
        // becomes "drama, comedy". badging goes through BadgingMapper only when the item details
        // carry badging.
        analyticsTracker.onEvent(
            PdpAnalyticsEvent.TrailerStatus(
                type = type,
                title = asset?.title,
                // First non-empty of variant id, series id and service key
                contentId = asset?.providerVariantId.takeIf { it.isNotNullOrEmpty() }
                    ?: asset?.providerSeriesId.takeIf { it.isNotNullOrEmpty() }
                    ?: asset?.serviceKey.takeIf { it.isNotNullOrEmpty() },
                contentType = asset?.type,
                accessRight = asset?.itemAccessRight,
                genre = asset?.genre,
                channelName = asset?.channelName,
                programType = asset?.genreList?.joinToString()?.lowercase(Locale.ROOT),
                railName = asset?.railTitle,
                railId = asset?.railId,
                unboundId = asset?.unboundId,
                badging = atomAsset?.itemBadging?.let { BadgingMapper.map(it) },
                seasonNumber = asset?.seasonNumber,
                episodeNumber = asset?.episodeNumber,
                playbackDuration = playbackDuration,
            ),
        )
    }
}
