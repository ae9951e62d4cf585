/*
 * Turns a catalogue link rail into a collection rail that carries a supplied tile list.
 */
package com.dortano.feature.browse.livechannels

import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.AvailabilityState
import com.dortano.core.lazyload.LazyItemList

/**
 * Identity, navigation, titles, images and segments are copied from the link rail. Description,
 * schedule, campaign and image-area fields are cleared or emptied. State is Unknown, and the rail
 * is never marked as kids content.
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
    description = null,
    tiles = tiles,
    linkId = linkId,
    maxItems = maxItems,
    images = images,
    imagesByArea = emptyMap(),
    imageTemplate = null,
    privacyRestrictions = emptyList(),
    contentSegments = contentSegments,
    sponsors = emptyList(),
    orientation = orientation,
    tagline = tagline,
    shortDescription = shortDescription,
    scheduleInfo = null,
    assetCampaign = null,
    state = AvailabilityState.Unknown,
    isKidsContent = false,
    shouldShowBrandAnimation = null,
)
