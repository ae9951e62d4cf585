/*
 * Builds rating display values. A single numeric score becomes one Rating.Instance, and a list of
 * fan and critic ratings becomes a fan and a critics instance taken from the first entry whose
 * source is "RT". Thresholds and the labelling helper are read from the data holder on each call.
 * A score is repeated in filteredPercentage only when it reaches the configured minimum, and
 * absent data yields empty strings.
 */
package com.dortano.legacy.collectionadapter.adapter

import com.selnelix.domain.node.entity.common.Rating
import com.dortano.legacy.collectionadapter.adapter.dataholder.AssetAdapterDataHolder
import app.catalog2.FanCriticRating2
import ratings.audienceLabel
import ratings.classifyRating
import ratings.ratingLabel
import ratings2.RatingIcon
import nm0.a_2

class RatingAdapter(private val dataHolderProvider: a_2<AssetAdapterDataHolder>) {
    /**
     * percentage keeps the full float text, e.g. 87.5 gives "87.5", while the threshold check uses
     * the truncated 87; below the minimum, filteredPercentage is null rather than empty.
     */
    suspend fun toRatingInstance(rating: Float?): Rating.Instance = if (rating != null) {
        Rating.Instance(
            iconType = null,
            iconUrl = "",
            percentage = rating.toString(),
            filteredPercentage = percentIfAtLeast(
                percentage = rating.toInt(),
                minRatingPercentageValue = dataHolderProvider.get().getRatingCount(),
            ),
        )
    } else {
        Rating.Instance(iconType = null, iconUrl = "", percentage = "", filteredPercentage = "")
    }

    /**
     * Inclusive: with a minimum of 60, a score of 60 gives "60" and 59 gives null.
     */
    private fun percentIfAtLeast(percentage: Int, minRatingPercentageValue: Int): String? = when {
        percentage >= minRatingPercentageValue -> percentage.toString()
        else -> null
    }

    suspend fun getRatings(fanCriticRatings: List<FanCriticRating2>): Rating {
        val rtRating = fanCriticRatings.firstOrNull { it.source == "RT" }
            ?: return Rating(
                critics = Rating.Instance(iconType = null, iconUrl = "", percentage = "", filteredPercentage = ""),
                fan = Rating.Instance(iconType = null, iconUrl = "", percentage = "", filteredPercentage = ""),
            )

        // The holder is fetched once and its values are reused: minRating drives classification
        // and the audience label, and ratingCount is the cutoff for both filtered percentages.
        val holder = dataHolderProvider.get()
        val belleRo = holder.getBelleRo()
        val minRating = holder.getMinRating()
        val ratingCount = holder.getRatingCount()

        val criticScore = rtRating.criticScore
        // Classification needs both a critic score and the labelling helper; without either, the
        // critics instance has no badge or icon URL but still shows the raw score.
        val rating = if (criticScore != null && belleRo != null) {
            belleRo.classifyRating(
                criticRating = criticScore,
                tags = rtRating.tags,
                rottenTomatoesFreshMinimumValue = minRating,
            )
        } else {
            null
        }

        val criticRating = if (rating != null && belleRo != null) belleRo.ratingLabel(rating) else null
        val audienceHint = rtRating.fanScore?.let { fanScore ->
            if (belleRo != null) belleRo.audienceLabel(fanScore, minRating) else null
        }

        return Rating(
            fan = Rating.Instance(
                iconType = null,
                iconUrl = audienceHint ?: "",
                percentage = rtRating.fanScore?.toString() ?: "",
                filteredPercentage = rtRating.fanScore?.let { percentIfAtLeast(it, ratingCount) } ?: "",
            ),
            critics = Rating.Instance(
                iconType = rating?.toRatingBadge(),
                iconUrl = criticRating ?: "",
                percentage = criticScore?.toString() ?: "",
                filteredPercentage = criticScore?.let { percentIfAtLeast(it, ratingCount) } ?: "",
            ),
        )
    }

    private fun RatingIcon.toRatingBadge(): Rating.IconType = when (this) {
        RatingIcon.Splat -> Rating.IconType.Splat
        RatingIcon.Fresh -> Rating.IconType.Fresh
        RatingIcon.CertifiedFresh -> Rating.IconType.CertifiedFresh
    }
}
