/*
 * Builds a CollectionItem from a span DTO's id and name.
 */
package app.mapping3

import app.catalog2.CollectionItem
import app.shortform.SpanDto

fun SpanDto.toSpanModel(): CollectionItem = CollectionItem(
    id = this.id,
    name = this.name
)
