/*
 * Gives uniform read access to fields shared by the Section variants Rail, BannerSet, Collection2
 * and AssetListResponse. Every accessor except items is a when expression with no else branch, so
 * a new Section subtype must be added to each one before the code compiles. List-valued accessors
 * turn null into an empty list, while scalar accessors pass nulls through.
 */
package app.tiles2

import app.catalog2.AssetListResponse
import app.catalog2.BannerSet
import app.catalog2.Collection2
import app.catalog2.ContentMarker
import app.catalog2.Rail
import app.catalog2.RenderHint
import app.catalog2.Section
import app.catalog2.Sponsor

/**
 * Has an else branch, so BannerSet, Collection2 and any other section get an empty list rather
 * than a compile error.
 */
val Section.items: List<ContentMarker>
    get() = when (this) {
        is Rail -> items
        is AssetListResponse -> items
        else -> null
    } ?: emptyList()

/**
 * Only a Rail carries campaigns; a Rail whose campaigns are null also gets an empty list through
 * the elvis.
 */
val Section.campaigns: List<Sponsor>
    get() = when (this) {
        is Rail -> campaigns
        is BannerSet -> emptyList()
        is Collection2 -> emptyList()
        is AssetListResponse -> emptyList()
    } ?: emptyList()

val Section.title: String?
    get() = when (this) {
        is Rail -> title
        is BannerSet -> title
        is Collection2 -> title
        is AssetListResponse -> title
    }

/**
 * Null for BannerSet and Collection2, which carry no linkId.
 */
val Section.linkId: String?
    get() = when (this) {
        is Rail -> linkId
        is BannerSet -> null
        is Collection2 -> null
        is AssetListResponse -> linkId
    }

val Section.id: String
    get() = when (this) {
        is Rail -> id
        is BannerSet -> id
        is Collection2 -> id
        is AssetListResponse -> id
    }

val Section.sectionNavigation: String?
    get() = when (this) {
        is Rail -> sectionNavigation
        is BannerSet -> sectionNavigation
        is Collection2 -> sectionNavigation
        is AssetListResponse -> sectionNavigation
    }

val Section.renderHint: RenderHint?
    get() = when (this) {
        is Rail -> renderHint
        is BannerSet -> renderHint
        is Collection2 -> renderHint
        is AssetListResponse -> renderHint
    }

/**
 * Only a Rail can report privacy restrictions; other sections, and a Rail with a null list, give
 * an empty list.
 */
val Section.privacyRestrictions: List<String>
    get() = when (this) {
        is Rail -> privacyRestrictions
        is BannerSet -> emptyList()
        is Collection2 -> emptyList()
        is AssetListResponse -> emptyList()
    } ?: emptyList()
