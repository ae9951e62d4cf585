/*
 * Maps artwork facts, an optional image plus text, between DTO, entity and model.
 */
package app.mapper4

import browse.dto.FactsDto
import browse.db.entity.FactsEntity
import app.catalog.model.Facts2

fun FactsEntity.toArtwork(): Facts2 = Facts2(image?.toContentRef(), text)

fun FactsDto.toArtworkDto(): FactsEntity = FactsEntity(image?.toRailRecord(), text)
