/*
 * Converts a raw string map from widgets into ContextData, keeping only the keys that translate to
 * a known analytics field and dropping all the others.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.CommerceTier
import com.dortano.analytics.api.AnalyticsField.Error
import com.dortano.analytics.api.AnalyticsField.Events
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.PartnerStatus
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsTracker
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.buildContextData
import logging.Log
import app.report.ErrorReport

public class WidgetAnalyticsProviderImpl : AnalyticsTracker {
    override suspend fun track(analyticsMap: Map<String, String>): ContextData =
        buildContextData {
            // Keys are translated one at a time and untranslatable ones are skipped; because
            // pageName and pName both map to PageName, a map holding both puts that field twice.
            analyticsMap.forEach { (key, value) ->
                key.toWidgetKey()?.let { analyticsField ->
                    put(analyticsField, value)
                }
            }
        }

    /**
     * Returns the matching field, or null when there is none; "action" also gives null but is
     * recognised and skipped silently, whereas any other unknown key is reported as an error
     * before being dropped.
     */
    private fun String.toWidgetKey(): AnalyticsField? = when (this) {
        "pageType" -> PageType
        "pageName" -> PageName
        "pName" -> PageName
        "partnerStatus" -> PartnerStatus
        "events" -> Events
        "action" -> null // not mapped to a field
        "siteSection" -> SiteSection
        "subSection" -> SubSection
        "subSection0" -> SubSection0
        "subSection1" -> SubSection1
        "commerceTier" -> CommerceTier
        "linkDetails" -> LinkDetails
        "error" -> Error

        else -> {
            // A new Throwable is created for every unexpected key, so a map with three unknown
            // keys produces three separate error reports.
            Log.error(ErrorReport(), Throwable("Widget Analytics Lookup")) { "Unexpected analytics key $this" }
            null
        }
    }
}
