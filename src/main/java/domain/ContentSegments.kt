package domain

import app.catalog.model.Branding
import app.catalog.model.CatalogueLink
import app.catalog.model.Collection2
import app.catalog.model.Content
import app.catalog.model.Epg
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent

/**
 * The content segments a user needs to play this content, or null for content types that carry none.
 */
internal fun Content.segmentIds(): List<String>? = when (this) {
    is Episode -> contentSegments
    is ShortForm -> contentSegments
    is SingleLiveEvent -> contentSegments
    is Programme -> contentSegments
    is Series -> contentSegments
    is Epg -> contentSegments
    is Collection2 -> contentSegments
    is CatalogueLink -> contentSegments
    is Branding -> contentSegments
    else -> null
}
