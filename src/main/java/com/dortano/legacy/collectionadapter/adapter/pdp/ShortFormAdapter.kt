/*
 * Converts a catalog ShortForm item into the pdp Shortform model in one suspending pass. map first
 * works out shared values: channel logo, images, genres, style, ratings and video type. It then
 * reuses them across several output fields; for example, the images' landscapeUrl fills both
 * backgroundUrl and landscapeImageUrl. resolveVideoType reads the Provider's config on each call,
 * and the injected mappers and formatters supply the remaining field logic.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.ContentType2
import app.catalog2.FanCriticRating2
import app.catalog2.ShortForm
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.node.entity.common.FanCriticRating
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.AdvisoryAdapter
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper
import com.dortano.legacy.collectionadapter.adapter.DurationFormatter
import com.dortano.legacy.collectionadapter.adapter.DynamicContentRatingAdapter
import com.dortano.legacy.collectionadapter.adapter.GenreMapper
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.adapter.RatingAdapter
import com.dortano.legacy.collectionadapter.adapter.TargetAudienceMapper
import app.channel.events.getStyle
import provider.Provider
import pdp.series.Shortform

/**
 * The class itself keeps only its injected dependencies, and each one produces a part of the
 * output.
 */
@Instrumented
class ShortFormAdapter(
  private val imageAdapter: ImagesMapper,
  private val genreAdapter: GenreMapper,
  private val durationAdapter: DurationFormatter,
  private val ratingAdapter: RatingAdapter,
  private val channelLogoAdapter: ChannelLogoMapper,
  private val dynamicContentRatingAdapter: DynamicContentRatingAdapter,
  private val advisoryAdapter: AdvisoryAdapter,
  private val targetAudienceAdapter: TargetAudienceMapper,
  private val adapterUtils: AdapterUtils,
  private val configs: Provider
) {
  /**
   * Nullable lists on the item are turned into empty lists with orEmpty before they reach the
   * mappers, so the mappers never receive null lists.
   */
  suspend fun map(item: ShortForm): Shortform {
    val channelLogo = channelLogoAdapter.toChannelLogo(item.channel)
    // The channel logo is resolved first because mapImages takes it as an input.
    val images = imageAdapter.mapImages(item.images, channelLogo)
    val genres = genreAdapter.toGenres(item.genreList, item.placementTags.orEmpty())
    val style = item.getStyle()
    val rating = ratingAdapter.getRatings(item.fanCriticRatings.orEmpty())
    // Because && short-circuits, shouldShowPremiumBadge is not called at all when the type
    // resolves to "preview".
    val videoType = resolveVideoType(item.type)
    // Previews never get premium branding; other items are checked against their segments
    val showPremiumBadge = videoType != "preview" &&
      adapterUtils.shouldShowPremiumBadge(item.contentSegments.orEmpty())

    // A missing duration gives 0 milliseconds, a missing style gives an empty contentId, and
    // providerVariantId falls back to seriesUuid when the item has none.
    return Shortform(
      contentId = style?.contentId.orEmpty(),
      advisory = advisoryAdapter.toAdvisories(item.advisory.orEmpty()),
      backgroundUrl = images.landscapeUrl,
      certificate = adapterUtils.normalizeCertificate(item.ottCertificate),
      channelLogoStyle = item.channel?.logoStyle.orEmpty(),
      channelLogoUrlDark = channelLogo?.darkUrl,
      channelLogoUrlLight = channelLogo?.lightUrl,
      channelName = item.channel?.name,
      classification = item.classification.orEmpty(),
      criticRatingIconUrl = rating.critics.iconUrl,
      criticRatingIconType = rating.critics.iconType,
      criticRatingFilteredPercentage = rating.critics.filteredPercentage,
      criticRatingPercentage = rating.critics.percentage,
      description = item.synopsisLong?.trim(),
      duration = durationAdapter.formatDuration(item.duration),
      durationInMilliseconds = item.duration?.durationMilliseconds ?: 0,
      dynamicContentRatings = dynamicContentRatingAdapter.toDynamicContentRatings(
        item.advisory.orEmpty(),
        item.ageRating
      ),
      fanCriticsRating = item.fanCriticRatings?.let { mapFanCriticRatings(it) }.orEmpty(),
      genreList = genres.genreList,
      genres = genres.genres,
      identifier = item.id,
      landscapeImageUrl = images.landscapeUrl,
      privacyRestrictions = item.privacyRestrictions?.let { ArrayList(it) },
      sectionNavigation = item.sectionNavigation,
      seriesUuid = item.seriesUuid,
      showPremiumBadge = showPremiumBadge,
      subGenreList = genres.subGenreList,
      targetAudience = targetAudienceAdapter.toTargetAudience(
        item.ageRating,
        item.ottCertificate
      ),
      title = item.title?.trim().orEmpty(),
      titleArtUrl = images.titleArtUrl,
      titleLogoUrl = images.titleLogoUrl,
      type = item.type.value,
      providerVariantId = item.providerVariantId ?: item.seriesUuid,
      videoType = videoType
    )
  }

  /**
   * The when branches are tried in order, so a type value listed in both previewTypes and
   * clipTypes resolves to "preview". A value in neither list yields null.
   */
  private fun resolveVideoType(type: ContentType2): String? {
    val config = configs.get()
    return when (type.value) {
      in config.previewTypes -> "preview"
      in config.clipTypes -> "clip"
      else -> null
    }
  }

  /**
   * Copies each FanCriticRating2 field for field into the domain FanCriticRating and keeps the
   * list order. The caller passes a null list as an empty result through orEmpty.
   */
  private fun mapFanCriticRatings(list: List<FanCriticRating2>) = list.map {
    FanCriticRating(
      source = it.source,
      fanScore = it.fanScore,
      criticScore = it.criticScore,
      tags = it.tags
    )
  }

  companion object
}
