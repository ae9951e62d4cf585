package com.dortano.feature.ixvirix.ui

import android.os.Parcelable
import com.selnelix.domain.common.ContentType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * How the plan picker opens: whether it is an upsell journey, whether the carousel shows, the
 * account and content segments offers are filtered by, and the tracking details of the asset
 * that led to it. Everything defaults to a plain, unfiltered picker.
 */
@Serializable
@Parcelize
data class IxviRixConfiguration(
    val isUpsellJourney: Boolean = false,
    val showCarousel: Boolean = false,
    val requiredAccountSegments: List<String>? = null,
    val requiredContentSegments: List<String>? = null,
    val badging: String? = null,
    val channel: String? = null,
    val contentId: String? = null,
    val episodeAvailabilityStatus: String? = null,
    val genre: String? = null,
    val rail: String? = null,
    val railId: String? = null,
    val showTitle: String? = null,
    val unboundId: String? = null,
    val videoTitle: String? = null,
    val genreList: List<String>? = null,
    val upsellAssetContentType: ContentType = ContentType.TYPE_UNKNOWN,
    val deviceId: String? = null,
    val primaryEntitlements: List<String>? = null,
    val providerType: String? = null,
    val packageId: String? = null,
    val partnerOpco: String? = null,
    val packageName: String? = null,
    val packageTypeSFC: String? = null,
    val originalDeeplinkUrl: String? = null,
    val originLocationForOfferActive: String? = null,
    val originLocationForOfferPrice: String? = null,
) : Parcelable
