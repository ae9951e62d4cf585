/*
 * Turns a ContextData's field-value pairs into a string map keyed by display attribute names.
 * toAttributeMap walks each entry and asks toAttributeName for its label, dropping fields that
 * have no label. Each kept value is turned into a string by toAttributeValue. The Site label is
 * built on each call from the injected IdentifierProvider, so that key can change between calls.
 */
package com.dortano.framework.mparticle.provider

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.IdentifierProvider

class AnalyticsAttributeMapper(private val analyticsInfoProvider: IdentifierProvider) {

    fun toAttributeMap(contextData: ContextData): HashMap<String, String> {
        val result = hashMapOf<String, String>()
        // Entries are visited in the order contextData.data yields them. When two fields share a
        // name, the later one overwrites the earlier: SearchTerm and SearchTermSelected both
        // become "Search Term".
        contextData.data.forEach { (field, value) ->
            val name = toAttributeName(field) ?: return@forEach
            result[name] = value.toAttributeValue()
        }
        return result
    }

    private fun toAttributeName(field: AnalyticsField): String? {
        return when (field) {
            AnalyticsField.ShowTitle -> "Show"
            AnalyticsField.ChannelName -> "Brand"
            AnalyticsField.VideoTitle -> "Episode Title"
            AnalyticsField.SiteSection -> "Page Section"
            AnalyticsField.ScreenOrientation -> "Orientation"
            AnalyticsField.PageName -> "Page Name"
            AnalyticsField.Error -> "Error"
            AnalyticsField.ErrorType -> "Error Type"
            AnalyticsField.ErrorCode -> "Error Code"
            AnalyticsField.ErrorMessage -> "Error Description"
            AnalyticsField.SearchTerm,
            AnalyticsField.SearchTermSelected,
            -> "Search Term"
            AnalyticsField.SearchResults -> "Result Count"
            // The key itself varies here: if getIdentifier() returns "x", the attribute name
            // becomes "x app".
            AnalyticsField.Site -> "${analyticsInfoProvider.getIdentifier()} app"
            AnalyticsField.PageType -> "Page Type"
            AnalyticsField.BrowsingMethod -> "Platform"
            AnalyticsField.CueUpLinks -> "End Card event"
            AnalyticsField.LinkDetails -> "Item Clicked Name"
            AnalyticsField.PlayDuration -> "Duration Watched"
            AnalyticsField.Rail -> "Custom Shelf Title"
            AnalyticsField.UserEntitlement -> "Entitlement"
            AnalyticsField.PersonaId -> "persona_id"
            AnalyticsField.UnboundId -> "unbound_id"
            AnalyticsField.RailId -> "rail_id"
            AnalyticsField.Platform -> "device_platform"
            AnalyticsField.DeviceType -> "device_type"
            else -> null
        }
    }

    /**
     * A String passes through unchanged and null becomes the literal "None". Anything else uses
     * its toString, so an Int 12 becomes "12".
     */
    private fun Any?.toAttributeValue(): String {
        return when (this) {
            is String -> this
            null -> "None"
            else -> toString()
        }
    }
}
