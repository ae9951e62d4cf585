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
     * A null rating gives an all-empty instance rather than null.
     */
    suspend fun toRatingInstance(rating: Float?): Rating.Instance = if (rating != null) {
        Rating.Instance(
            badge = null,
            hint = "",
            score = rating.toString(),
            percentage = percentIfAtLeast(
                percentage = rating.toInt(),
                minRatingPercentageValue = dataHolderProvider.get().getRatingCount(),
            ),
        )
    } else {
        Rating.Instance(badge = null, hint = "", score = "", percentage = "")
    }

    private fun percentIfAtLeast(percentage: Int, minRatingPercentageValue: Int): String? = when {
        percentage >= minRatingPercentageValue -> percentage.toString()
        else -> null
    }

    suspend fun getRatings(fanCriticRatings: List<FanCriticRating2>): Rating {
        // Only the first RT entry is used; without one both instances are empty.
        val rtRating = fanCriticRatings.firstOrNull { it.source == "RT" }
            ?: return Rating(
                critic = Rating.Instance(badge = null, hint = "", score = "", percentage = ""),
                audience = Rating.Instance(badge = null, hint = "", score = "", percentage = ""),
            )

        val holder = dataHolderProvider.get()
        val belleRo = holder.getBelleRo()
        val minRating = holder.getMinRating()
        val ratingCount = holder.getRatingCount()

        val criticScore = rtRating.criticScore
        // Without logos no classification, badge or hint is produced, though raw scores are still
        // shown.
        val rating = if (criticScore != null && belleRo != null) {
            classifyRating(
                logos = belleRo,
                criticScore = criticScore,
                tags = rtRating.tags,
                minRatingRequirement = minRating,
            )
        } else {
            null
        }

        val criticRating = if (rating != null && belleRo != null) ratingLabel(belleRo, rating) else null
        val audienceHint = rtRating.fanScore?.let { fanScore ->
            if (belleRo != null) audienceLabel(belleRo, fanScore, minRating) else null
        }

        return Rating(
            audience = Rating.Instance(
                badge = null,
                hint = audienceHint ?: "",
                score = rtRating.fanScore?.toString() ?: "",
                percentage = rtRating.fanScore?.let { percentIfAtLeast(it, ratingCount) } ?: "",
            ),
            critic = Rating.Instance(
                badge = rating?.toRatingBadge(),
                hint = criticRating ?: "",
                score = criticScore?.toString() ?: "",
                percentage = criticScore?.let { percentIfAtLeast(it, ratingCount) } ?: "",
            ),
        )
    }

    private fun RatingIcon.toRatingBadge(): Rating.Badge = when (this) {
        RatingIcon.Splat -> Rating.Badge.Splat
        RatingIcon.Fresh -> Rating.Badge.Fresh
        RatingIcon.CertifiedFresh -> Rating.Badge.CertifiedFresh
    }
}
