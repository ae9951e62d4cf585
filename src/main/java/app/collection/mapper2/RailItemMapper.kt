/*
 * Converts catalog Content into vertical-collection UI models. toRailItem builds the outer
 * collection, and mapItems lazily maps each content in a rail to a CollectionItem with images and
 * CTAs. Each item takes its CTAs from its own CTA set; when that set is empty, it looks up the set
 * named by the parent rail. The CTAs are then adjusted for the More Info variant and My Stuff
 * watchlist state and sorted by action kind. The collection type depends on the LiveStories flag
 * and the parent rail's render hint.
 */
package app.collection.mapper2

import app.catalog.model.Collection2
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageType
import app.catalog.model.PlaybackType2
import app.catalog.model.Programme
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import app.catalog.model.Series
import app.catalog.model.ShortForm
import app.catalog.model.SingleLiveEvent
import app.catalog.model.images
import app.catalog.model.imagesByArea
import app.features.FeatureFlag2
import app.features.FeatureFlags
import collection3.CollectionId
import collection3.LiveCollectionType
import collection3.NoneCollectionType
import collection3.ReplayCollectionType
import collection3.VerticalCollection
import collection3.VerticalCollection.CollectionItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.mapValues
import com.dortano.ui.labels.LabelStringIds
import app.cta.Action
import app.cta.CallToAction
import java.time.Instant

/**
 * Rank of each action kind for ItemOrderComparator; a kind not listed here gets index -1 and
 * therefore sorts ahead of Upsell.
 */
private val sortOrder: Array<Action.ActionKind?> =
  arrayOf(
    Action.ActionKind.Upsell, Action.ActionKind.Play,
    Action.ActionKind.Pdp, Action.ActionKind.Watchlist
  )

private fun Content.synopsisText(): String? = when (this) {
  is SingleLiveEvent -> synopsisLong
  is Episode -> synopsisLong
  is Programme -> synopsisLong
  is Series -> synopsisLong
  is ShortForm -> synopsisLong
  else -> null
}

/**
 * Content that is not a Collection2, or has no last-added timestamp, reports the current time, so
 * the value differs on each call.
 */
private fun Content.resolveLastAddedTime(): Instant = (this as? Collection2)?.lastItemAddedTs ?: Instant.now()

private fun Content.resolveType(
  featureFlags: FeatureFlags,
  parentRail: RailDefinition?
): VerticalCollection.CollectionType = when {
  // Live-story typing needs all four conditions: a Collection2 item, a CollectionRail parent, the
  // LiveStories flag on and a LiveStory eyebrow hint. If any one fails, the type is Default.
  this is Collection2 &&
      parentRail is CollectionRail &&
      featureFlags.isEnabled(FeatureFlag2.LiveStories) &&
      parentRail.metadata.renderHint?.eyebrow == RenderHint.SubTemplate.LiveStory -> when (state) {
    PlaybackType2.Live -> LiveCollectionType
    PlaybackType2.Replay -> ReplayCollectionType
    else -> NoneCollectionType
  }
  else -> VerticalCollection.CollectionType.Default
}

/**
 * Wraps content as the outer VerticalCollection, with inner items already mapped by the caller,
 * for example by mapItems. railId is null when there is no parent rail, and a missing title
 * becomes an empty string.
 */
fun Content.toRailItem(
  featureFlags: FeatureFlags,
  innerItems: LazyItemList<CollectionItem>,
  parentRail: RailDefinition?
): VerticalCollection = VerticalCollection(
  id = CollectionId(slug),
  atomId = CollectionId(atomId.value),
  railId = parentRail?.id?.value?.let { CollectionId(it) },
  title = title.orEmpty(),
  type = resolveType(featureFlags, parentRail),
  lastAddedTime = resolveLastAddedTime(),
  items = innerItems
)

/**
 * Maps each content lazily to a CollectionItem. labelKeyResolver turns a label string id into a
 * label key, and myStuffUuids are the action uuids that make a watchlist CTA a Remove.
 */
fun LazyItemList<Content>.mapItems(
  fallbackImageUrl: String,
  parent: RailDefinition,
  featureFlags: FeatureFlags,
  labelKeyResolver: (Int) -> String,
  myStuffUuids: List<String>
): LazyItemList<CollectionItem> = mapValues {
  // The item's own CTA set first, then the parent rail's CTA set looked up on the item
  val cta = it.ctasFor(it.metadata.renderHint?.ctaSetId)
    .ifEmpty {
      it.ctasFor(parent.metadata.renderHint?.ctaSetId)
    }.ifEmpty {
      emptyList()
    }.applyMyStuffActions(
      uuids = myStuffUuids,
      featureFlags = featureFlags,
      labelKeyProvider = labelKeyResolver
    ).sortedWith(ItemOrderComparator())

  // Image URLs fall back in order. The placeholder uses the placeholder area, then the Scene34
  // type; the metadata image uses the metadata area, then the parent thumbnail; either becomes an
  // empty string when nothing matches.
  CollectionItem(
    id = CollectionId(it.slug),
    title = it.title ?: "",
    synopsis = it.synopsisText(),
    images = CollectionItem.CollectionImages(
      placeholderImage = it.imagesByArea[ImageArea.VerticalVideoPlaceholder]
        ?.url ?: it.images[ImageType.Scene34]?.url ?: "",
      metadataImage = it.imagesByArea[ImageArea.VerticalVideoMetadata]?.url
        ?: it.imagesByArea[ImageArea.ParentThumbnail]?.url ?: "",
      fallbackImageUrl = fallbackImageUrl
    ),
    ctas = cta
  )
}

/**
 * A set id with no entry yields an empty list rather than null.
 */
private fun Content.ctasFor(ctaSetId: String?): List<CallToAction> =
  metadata.ctaSets.byId[ctaSetId] ?: emptyList()

/**
 * Uses mapNotNull so a Watchlist inclusion toggle is dropped entirely when the
 * VerticalVideoMyStuff flag is off; every other CTA is kept.
 */
private fun List<CallToAction>.applyMyStuffActions(
  uuids: List<String>,
  featureFlags: FeatureFlags,
  labelKeyProvider: (Int) -> String
): List<CallToAction> = mapNotNull {
  when (it.itemType) {
    CallToAction.ItemType.Info -> {
      // With the more-info variant enabled, the CTA is flagged and its label replaced by the
      // resolved more-info label; otherwise its own label stays.
      val isMoreInfoCta = featureFlags.isEnabled(FeatureFlag2.VerticalVideoMoreInfoCtaVariant)
      it.copy(
        moreInfoCta = isMoreInfoCta,
        labelKey = if (isMoreInfoCta) {
          labelKeyProvider(LabelStringIds.moreInfoLabel)
        } else {
          it.labelKey
        }
      )
    }
    CallToAction.ItemType.InclusionToggle -> {
      if (it.action.kind == Action.ActionKind.Watchlist) {
        // A uuid already in the list turns the toggle into Remove, any other into Add.
        val subtype = if (uuids.contains(it.action.uuid)) {
          Action.ActionSubtype.Remove
        } else {
          Action.ActionSubtype.Add
        }
        it.copy(
          action = it.action.copy(subtype = subtype)
        ).takeIf {
          featureFlags.isEnabled(FeatureFlag2.VerticalVideoMyStuff)
        }
      } else {
        it
      }
    }
    else -> {
      it
    }
  }
}

/**
 * To sort the CTA in order as: Singular Upsell, Watch Episode, More Info and then Add to List
 */
private class ItemOrderComparator : Comparator<CallToAction> {
  /**
   * Compares only by rank in sortOrder, treating a null action type as Unknown. sortedWith is
   * stable, so CTAs of equal rank keep their set order; for example, Watchlist at index 3 follows
   * Play at index 1.
   */
  override fun compare(o1: CallToAction, o2: CallToAction): Int {
    return compareValues(
      sortOrder.indexOf(o1.action.type ?: Action.ActionKind.Unknown),
      sortOrder.indexOf(o2.action.type ?: Action.ActionKind.Unknown),
    )
  }
}
