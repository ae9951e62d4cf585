/*
 * Maps each category DTO constant one-to-one onto the Formats constant of the same name.
 */
package app.mapping3

import app.catalog2.Formats
import app.shortform.CategoryDto

fun CategoryDto.toCategoryModel(): Formats = when (this) {
    CategoryDto.Fer -> Formats.Fer
    CategoryDto.Sle -> Formats.Sle
    CategoryDto.Cutv -> Formats.Cutv
    CategoryDto.Archive -> Formats.Archive
    CategoryDto.Sample -> Formats.Sample
}
