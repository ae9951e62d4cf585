/*
 * Converts tile previews between the stored entity, the DTO and TileOverlay.Preview, handing the
 * optional nested age rating to the dimension mappers; a null rating stays null.
 */
package app.mapper4

import app.catalog.model.TileOverlay
import browse.db.entity.PreviewEntity
import app.browse.tileoverlay.PreviewDto

fun PreviewEntity.toWxReference(): TileOverlay.Preview = TileOverlay.Preview(
    providerVariantId = providerVariantId,
    type = type,
    ageRating = ageRating?.toWxDimension()
)

fun PreviewDto.toLxReference(): PreviewEntity = PreviewEntity(
    providerVariantId = providerVariantId,
    type = type,
    ageRating = ageRating?.toLxDimension()
)
