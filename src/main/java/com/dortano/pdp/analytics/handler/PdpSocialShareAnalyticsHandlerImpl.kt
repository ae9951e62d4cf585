/*
 * Reports a share on a product details page as one "pdp-share" action through the action sender.
 * trackShare builds the payload in one buildContextData block in three stages: global context
 * values from the provider, item fields from trackShareEvent, then fixed details-page fields and a
 * page name from buildDetailsPageName. Item text fields are normalised with lowercase and
 * sanitizeKey in differing combinations. Optional inputs that are absent reach the payload as null
 * values.
 */
package com.dortano.pdp.analytics.handler

import analytics2.ActionSender
import badging.BadgingInfo
import badging.BadgingType
import badging.ContentType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import social.share.getAccessLabel
import social.share.toTagString

class PdpSocialShareAnalyticsHandlerImpl(
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
) : PdpSocialShareAnalyticsHandler {
    override suspend fun trackShare(
        title: String,
        boundId: String,
        unboundId: String,
        itemAccessRight: BadgingType?,
        contentType: ContentType?,
        genresAndSubGenres: String?,
        channel: String?,
        genre: String?,
        badging: BadgingInfo?,
        videoTitle: String?,
    ) {
        applicationFrameworkTrackers.sendAction(
            action = "pdp-share",
            data = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                addData(
                    trackShareEvent(
                        title = title,
                        boundId = boundId,
                        unboundId = unboundId,
                        itemAccessRight = itemAccessRight,
                        contentType = contentType,
                        genresAndSubGenres = genresAndSubGenres,
                        channel = channel,
                        genre = genre,
                        badging = badging,
                        videoTitle = videoTitle,
                    ),
                )

                // The page name joins the identifier, the literal "details" and the sanitised,
                // dashed title with colons.
                put(AnalyticsField.PageName, buildDetailsPageName(analyticsInfoProvider.getIdentifier(), title))
                put(AnalyticsField.SiteSection, "details")
                put(AnalyticsField.SubSection0, "details")
                put(AnalyticsField.PageType, "details")
                // This pipe-delimited link value is the same for every share and leaves its fourth
                // slot empty.
                put(AnalyticsField.LinkDetails, "share|details||pdp-share|click")
            },
        )
    }

    private suspend fun trackShareEvent(
        title: String,
        boundId: String,
        unboundId: String,
        itemAccessRight: BadgingType?,
        contentType: ContentType?,
        genresAndSubGenres: String?,
        channel: String?,
        genre: String?,
        badging: BadgingInfo?,
        videoTitle: String?,
    ): ContextData {
        // The access label needs both the access right and the content type; if either is null,
        // the availability field gets null.
        val episodeAvailability =
            if (itemAccessRight != null && contentType != null) getAccessLabel(itemAccessRight, contentType) else null
        return buildContextData {
            put(AnalyticsField.ContentId, boundId)
            put(AnalyticsField.EpisodeAvailability, episodeAvailability)
            // Unlike channel and genre, the combined genre string is only lowercased and not
            // passed through sanitizeKey.
            put(AnalyticsField.Genre, genresAndSubGenres?.lowercase())
            // Channel is sanitised but keeps its original case.
            put(AnalyticsField.Channel, channel?.sanitizeKey())
            // The genre argument is stored under ProgramType, lowercased before sanitising.
            put(AnalyticsField.ProgramType, genre?.lowercase()?.sanitizeKey())
            // The title is non-null, so ShowTitle always gets a value.
            put(AnalyticsField.ShowTitle, title.lowercase().sanitizeKey())
            put(AnalyticsField.Badging, badging?.toTagString())
            // The "::" suffix is appended when a videoTitle is present. A null videoTitle leaves
            // the field as a missing value.
            put(AnalyticsField.VideoTitle, videoTitle?.let { "${it.lowercase().sanitizeKey()}::" })
            // Both IDs are stored exactly as passed.
            put(AnalyticsField.UnboundId, unboundId)
        }
    }

    /**
     * A null analyticsAppName is rendered by the string template as the text "null", for example
     * "null:details:" followed by the title.
     */
    private fun buildDetailsPageName(analyticsAppName: String?, programmeTitle: String): String {
        return "$analyticsAppName:details:${programmeTitle.sanitizeKeyOrOriginal().spacesToDashes()}"
    }
}
