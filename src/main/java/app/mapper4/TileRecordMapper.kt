/*
 * Maps fan and critic ratings to rows keyed by tile id and index, and back again without the keys.
 */
package app.mapper4

import dto.FanCriticRatingDto
import browse.db.entity.TileFanCriticRatingEntity
import app.catalog.model.FanCriticRating2

fun FanCriticRatingDto.toFanCriticRatingEntity(tileId: String, index: Int): TileFanCriticRatingEntity = TileFanCriticRatingEntity(tileId, index, source, fanScore, criticScore, tags)
fun TileFanCriticRatingEntity.toTileRecord(): FanCriticRating2 = FanCriticRating2(source, fanScore, criticScore, tags)
