/*
 * Holds Intent and Activity helpers that carry deeplink destinations and a came-from-deeplink flag
 * between screens. It also maps DeeplinkData into analytics events, falling back to "organic" when
 * no campaign is set.
 */
package deeplink2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.dortano.core.deeplinks.analytics.DeeplinkDataAnalytics
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType

/**
 * The URIs are stored as strings, and getDeeplinkDestinations reads them back under the same key
 * and parses them again.
 */
fun Intent.putDeeplinkDestinations(uriList: List<Uri>) {
    putStringArrayListExtra("deeplink_destinations", ArrayList(uriList.map { it.toString() }))
}

fun Intent.markComingFromDeeplink() {
    putExtra("is_coming_from_deeplink", true)
}

/**
 * Returns null when the intent has no destinations extra.
 */
fun Activity.getDeeplinkDestinations(): List<Uri>? =
    intent
        .getStringArrayListExtra("deeplink_destinations")
        ?.map { Uri.parse(it) }

/**
 * Reads the key that markComingFromDeeplink writes, and gives false when it is absent.
 */
fun SavedStateHandle.isComingFromDeeplink() = get<Boolean>("is_coming_from_deeplink") ?: false

internal fun DeeplinkData.toAnalyticsEvent(): DeeplinkDataAnalytics {
    // Order matters here. A GROUP with a groupId yields its lowercased groupId, so "Sports"
    // becomes "sports", while a GROUP without one falls through to collectionId.
    val event = when {
        type == DeeplinkDataType.LINEAR_CHANNEL -> linearChannelId
        type == DeeplinkDataType.SERIES -> seriesId
        type == DeeplinkDataType.NonAsset.GROUP && groupId != null -> groupId?.lowercase()
        type == DeeplinkDataType.NonAsset.GROUP || type == DeeplinkDataType.NonAsset.COLLECTION -> collectionId
        else -> assetId
    }
    // "rail" is used only in the same GROUP-with-groupId case; every other case uses the type's
    // label.
    val eventType = if (type == DeeplinkDataType.NonAsset.GROUP && groupId != null) "rail" else type.label
    // Open is reported as "landing"; every other action type keeps its own value.
    val action = when (actionType) {
        DeeplinkActionType.Open -> "landing"
        else -> actionType.value
    }
    return DeeplinkDataAnalytics(
        idValue = event,
        type = eventType,
        action = action,
        isInternal = origin.isInternal,
        source = origin.value,
        campaignId = campaign ?: "organic",
    )
}

internal fun DeeplinkData.toIxviRixAnalyticsEvent(): DeeplinkDataAnalytics {
    // Any section type other than these four leaves the action as an empty string.
    val action = when (sectionType) {
        DeeplinkSectionType.Annual -> "plan-picker-annual"
        DeeplinkSectionType.Monthly -> "plan-picker-monthly"
        DeeplinkSectionType.Settings,
        DeeplinkSectionType.Plans -> {
            "my-account"
        }

        else -> ""
    }

    return DeeplinkDataAnalytics(
        idValue = "",
        type = "",
        action = action,
        isInternal = origin.isInternal,
        source = origin.value,
        campaignId = campaign ?: "organic",
    )
}
