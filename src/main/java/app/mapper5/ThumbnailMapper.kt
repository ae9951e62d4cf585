/*
 * Copies a fan and critic rating DTO field by field into FanCriticRating2: source, both scores and
 * tags.
 */
package app.mapper5

import app.catalog2.FanCriticRating2
import dto.FanCriticRatingDto

object ThumbnailMapper {

    fun map(dto: FanCriticRatingDto): FanCriticRating2 =
        FanCriticRating2(
            source = dto.source,
            fanScore = dto.fanScore,
            criticScore = dto.criticScore,
            tags = dto.tags
        )
}
