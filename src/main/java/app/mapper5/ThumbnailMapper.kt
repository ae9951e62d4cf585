package app.mapper5

import app.catalog2.FanCriticRating
import dto.FanCriticRating2

/**
 * Copies source, scores and tags of one fan and critic rating one to one.
 */
object ThumbnailMapper {

    fun map(dto: FanCriticRating2): FanCriticRating =
        FanCriticRating(
            source = dto.source,
            fanScore = dto.fanScore,
            criticScore = dto.criticScore,
            tags = dto.tags
        )
}
