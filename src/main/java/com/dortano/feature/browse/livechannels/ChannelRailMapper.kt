package com.dortano.feature.browse.livechannels

import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import catalog.RailStyle
import com.dortano.core.lazyload.LazyItemList
import mapping.associateByAtomId

/**
 * Carries the link rail's fields over but fixes the type to Collection, clears format, dimension
 * and inline collections, and uses the given lazy tiles in place of the rail's own.
 */
fun CatalogueLinkRail.mapToChannelRail(tiles: LazyItemList<Content>) = CollectionRail(
    id = id,
    atomId = atomId,
    metadata = metadata,
    type = CatalogueItemType.Collection,
    sectionNavigation = sectionNavigation,
    showAds = showAds,
    title = title,
    slug = slug,
    catalogueType = catalogueType,
    dimension = null,
    lazyList = tiles,
    linkId = linkId,
    maxItems = maxItems,
    images = images,
    imageResolver = associateByAtomId(images.values.toList()),
    format = null,
    collectionTypes = emptyList(),
    contentSegments = contentSegments,
    contentTypes = emptyList(),
    orientation = orientation,
    tagline = tagline,
    shortDescription = shortDescription,
    inlineCollections = null,
    inlineCollection = null,
    RailStyle.Unknown,
    false,
    null,
    null,
)
